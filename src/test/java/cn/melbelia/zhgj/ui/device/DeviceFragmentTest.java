/*
 * Tests MainActivity's device tab. It lists the bound chairs returned by getMyChairInfos.json,
 * with Wi-Fi and Bluetooth icons for each, reloads the list on resume, and unbinds a chair through
 * its long-press dialog. Answers come from MainActivityTest's ANSWERS map, keyed by endpoint name.
 * Replacing an entry partway through a test changes the replies to later requests. setUp connects
 * the first chair's Bluetooth link only after both rows are shown, so its icons reflect a live
 * link.
 */
package cn.melbelia.zhgj.ui.device;

import static cn.melbelia.zhgj.ui.MainActivityTest.ANSWERS;
import static cn.melbelia.zhgj.ui.MainActivityTest.idle;
import static cn.melbelia.zhgj.ui.MainActivityTest.ok;
import static cn.melbelia.zhgj.ui.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melbelia.zhgj.R;
import cn.melbelia.zhgj.TestServer;
import cn.melbelia.zhgj.ui.MainActivity;
import cn.melbelia.zhgj.ui.MainActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeviceFragmentTest {
    private static final String MAC = "11:22:33:44:55:66";
    private ActivityController<MainActivity> mController;
    private MainActivity mActivity;
    private BluetoothGatt mGatt;

    /** Main's device tab with two devices; the first one's Bluetooth link comes up after. */
    @Before
    public void setUp() {
        MainActivityTest.route();
        // Chair A has status "1" and the MAC that gets connected; Chair B has status "0" and is
        // never connected. The icon checks expect A's two icons on and B's two icons off.
        ANSWERS.put("getMyChairInfos.json", ok("{\"homeName\":\"My Home\",\"homeAddress\":\"Elm St 1\",\"apps\":["
                + "{\"id\":\"7\",\"mac\":\"" + MAC + "\",\"name\":\"Chair A\",\"status\":\"1\"},"
                + "{\"id\":\"8\",\"mac\":\"AA:BB:CC:DD:EE:FF\",\"name\":\"Chair B\",\"status\":\"0\"}]}"));
        mController = MainActivityTest.startMain();
        mActivity = mController.get();
        TestServer.idleUntil(() -> rv().getAdapter().getItemCount() == 2);
        mActivity.mBluetoothLeService.connect(MAC);
        // The service's GATT field is read directly to reach its shadow.
        mGatt = mActivity.mBluetoothLeService.mBluetoothGatt;
        // The service's own callback is kept so the wrapper below can forward to it.
        final BluetoothGattCallback real = shadowOf(mGatt).getGattCallback();
        // Only onConnectionStateChange is overridden. Other GATT events fall to
        // BluetoothGattCallback's empty defaults and no longer reach the service.
        shadowOf(mGatt).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int state) {
                // as on a phone, the new state arrives later, not inside disconnect()
                new Handler(Looper.getMainLooper()).post(() -> real.onConnectionStateChange(gatt, status, state));
            }
        });
        BluetoothManager manager = (BluetoothManager) mActivity.getSystemService(Context.BLUETOOTH_SERVICE);
        // Listing the device as connected lets connection-state queries through BluetoothManager
        // report it. notifyConnection then fires the wrapped callback, whose post idle() runs.
        shadowOf(manager).addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, mGatt.getDevice());
        shadowOf(mGatt).notifyConnection(MAC);
        idle();
    }

    @After
    public void tearDown() {
        MainActivityTest.destroyAll();
    }

    private RecyclerView rv() {
        return mActivity.findViewById(R.id.rv);
    }

    private View row(int position) {
        return rv().findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns the resource id the row's ImageView drawable was created from, so checks compare it
     * against R.mipmap ids.
     */
    private int icon(int position, int id) {
        return shadowOf(((ImageView) row(position).findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listsBoundDevicesWithStatesAndRefreshesOnResume() {
        assertEquals("My Home", text(mActivity, R.id.tv_left));
        assertEquals("Elm St 1", text(mActivity, R.id.tv_address));
        assertEquals(View.GONE, mActivity.findViewById(R.id.ll_nohave).getVisibility());
        assertEquals("Chair A", ((TextView) row(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals(R.mipmap.home_icon_wifi, icon(0, R.id.iv_wifi));
        assertEquals(R.mipmap.home_icon_bluetooth, icon(0, R.id.iv_bluetooth));
        assertEquals(R.mipmap.home_icon_wifi_n, icon(1, R.id.iv_wifi));
        assertEquals(R.mipmap.home_icon_bluetooth_n, icon(1, R.id.iv_bluetooth));

        // The next reply has no apps and no homeAddress. Pausing and resuming must refetch it and
        // switch to the empty view.
        ANSWERS.put("getMyChairInfos.json", ok("{\"homeName\":\"My Home\",\"apps\":[]}"));
        mController.pause().resume();
        TestServer.idleUntil(() -> rv().getAdapter().getItemCount() == 0);
        assertEquals(View.GONE, mActivity.findViewById(R.id.ll_have).getVisibility());
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.ll_nohave).getVisibility());
    }

    @Test
    public void longPressUnbindRemovesRowAndClosesItsBluetoothLink() throws Exception {
        // A raw reply whose status is not a success. Its message is toasted, and both the row and
        // the GATT are left untouched.
        ANSWERS.put("relieveChair.json", "{\"status\":\"5000200\",\"message\":\"busy\",\"data\":null}");
        unbindFirstRow();
        TestServer.idleUntil(() -> "busy".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, rv().getAdapter().getItemCount());
        assertFalse(shadowOf(mGatt).isClosed());

        // On success, Chair B moves up to position 0, the GATT is closed, the service no longer
        // reports the MAC, and the form carries Chair A's id 7.
        ANSWERS.put("relieveChair.json", ok("null"));
        unbindFirstRow();
        TestServer.idleUntil(() -> rv().getAdapter().getItemCount() == 1);
        idle();
        assertEquals("Chair B", ((TextView) row(0).findViewById(R.id.tv_name)).getText().toString());
        assertTrue(shadowOf(mGatt).isClosed());
        assertFalse(mActivity.mBluetoothLeService.isConnected(MAC));
        assertEquals("chairId=7", TestServer.form("relieveChair.json"));
    }

    /**
     * A long press opens a list dialog whose first item must be the unbind string. Clicking it is
     * expected to send the request with no further confirmation.
     */
    private void unbindFirstRow() {
        row(0).performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(mActivity.getString(R.string.unbind), dialog.getListView().getAdapter().getItem(0).toString());
        shadowOf(dialog).clickOnItem(0);
        idle();
    }
}
