/*
 * Robolectric tests for the device detail screen's button pad, which press and release the icon of
 * a RecyclerView row and check what the screen sends. With status "0" the presses go out as
 * Bluetooth writes, counted through write-success broadcasts; with status "1" they go out as form
 * posts to the mock server. setUp resets the test server and puts a started BLE service on the
 * application before start() builds the activity. Each test calls start() once, which sets
 * mController for tearDown to destroy.
 */
package cn.melbelia.zhgj.ui.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import cn.melbelia.zhgj.R;
import cn.melbelia.zhgj.TestServer;
import cn.melbelia.zhgj.app.MyApplication;
import cn.melbelia.zhgj.bluetooth.BluetoothLeService;
import cn.melbelia.zhgj.bluetooth.BluetoothLeServiceTest;
import cn.melbelia.zhgj.bluetooth.CmdUtil;
import cn.melbelia.zhgj.dto.DeviceInfoDto;

import com.google.gson.Gson;

import java.time.Duration;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothManager;

@RunWith(RobolectricTestRunner.class)
public class DeviceDetailActivityTest {
    private static final String MAC = "11:22:33:44:55:66";
    private MockWebServer mServer;
    private BluetoothLeService mService;
    private ActivityController<DeviceDetailActivity> mController;
    /**
     * Incremented only by the receiver the Bluetooth test registers for ACTION_DATA_WRITE_SUCCESS,
     * so it counts completed writes, not presses.
     */
    private int mWrites;

    @Before
    public void setUp() {
        mServer = TestServer.reset();
        mService = BluetoothLeServiceTest.startService();
        ((MyApplication) RuntimeEnvironment.getApplication()).setBluetoothLeService(mService);
    }

    @After
    public void tearDown() {
        // mController is set only by start(); both tests call it, so it is non-null here.
        mController.destroy();
    }

    /**
     * Passes a DeviceInfoDto.AppsEntity built from JSON with the fixed MAC and wfMac and the given
     * status. The Bluetooth test passes "0" and the Wi-Fi test passes "1", and both expect the
     * connected panel to be visible after the main looper is idled.
     */
    private DeviceDetailActivity start(String status) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceDetailActivity.class);
        intent.putExtra("data", new Gson().fromJson("{\"mac\":\"" + MAC + "\",\"wfMac\":\"AABBCC\",\"type\":1,\"status\":\""
                + status + "\"}", DeviceInfoDto.AppsEntity.class));
        mController = Robolectric.buildActivity(DeviceDetailActivity.class, intent).setup().visible();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, mController.get().findViewById(R.id.ll_connected).getVisibility());
        return mController.get();
    }

    /**
     * Sends one MotionEvent with the given action to the iv of the row at that position. The row's
     * view holder must already be bound. Idling runs posted work but does not move the clock
     * forward.
     */
    private static void touch(DeviceDetailActivity activity, int position, int action) {
        RecyclerView rv = activity.findViewById(R.id.rv);
        rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bluetoothPressWritesFrameAndFirstFourRepeatUntilRelease() {
        BluetoothGatt gatt = BluetoothLeServiceTest.connect(mService, MAC);
        // Registered before start(), so writes made while the screen starts up would also be
        // counted.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mWrites++;
            }
        }, new IntentFilter(BluetoothLeService.ACTION_DATA_WRITE_SUCCESS));
        DeviceDetailActivity activity = start("0");

        touch(activity, 1, MotionEvent.ACTION_DOWN);
        // After 120 ms of holding row 1 there are three write successes, and the last bytes
        // written are the frame for that key, so row 1 repeats while it is held.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(120));
        assertArrayEquals(CmdUtil.generateCmd(CmdUtil.KEY_ZDSH), shadowOf(gatt).getLatestWrittenBytes());
        assertEquals(3, mWrites);
        touch(activity, 1, MotionEvent.ACTION_UP);
        // Another 200 ms after release adds no writes: the release stopped the repeat.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(3, mWrites);

        touch(activity, 4, MotionEvent.ACTION_DOWN);
        // Row 4 held for 200 ms gives exactly one write (3 to 4), so it does not repeat.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertArrayEquals(CmdUtil.generateCmd(CmdUtil.KEY_YJDK), shadowOf(gatt).getLatestWrittenBytes());
        assertEquals(4, mWrites);

        // the link drops while a repeating button is held: its release still ends the repeat
        touch(activity, 0, MotionEvent.ACTION_DOWN);
        // Clearing the manager's connected devices drops the link between press and release. The
        // press itself still adds one write (4 to 5).
        ShadowBluetoothManager.reset();
        touch(activity, 0, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(5, mWrites);
    }

    @Test
    public void wifiPressSendsHexCommandAndReleaseSendsStop() throws Exception {
        DeviceDetailActivity activity = start("1");
        // Each entry is the row position, the cmd sent on press and the cmd sent on release. For
        // example, row 0 sends 01 and then 03.
        String[][] presses = {{"0", "01", "03"}, {"2", "06", "08"}};
        for (String[] press : presses) {
            // One OK reply for the press and one for the release of each row.
            TestServer.enqueueOk("{}");
            TestServer.enqueueOk("{}");
            touch(activity, Integer.parseInt(press[0]), MotionEvent.ACTION_DOWN);
            assertEquals("wfMac=AABBCC&cmd=" + press[1], TestServer.form(""));
            touch(activity, Integer.parseInt(press[0]), MotionEvent.ACTION_UP);
            // The release is sent asynchronously, so the loop idles the looper in 100 ms steps
            // until the server has received exactly one more request.
            final int sent = mServer.getRequestCount() + 1;
            TestServer.idleUntil(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return mServer.getRequestCount() == sent;
            });
            assertEquals("wfMac=AABBCC&cmd=" + press[2], TestServer.form(""));
        }
        // a failed release is resent twice, then given up
        TestServer.enqueueOk("{}");
        // One OK reply answers the press and four 400 replies can answer releases. Only three are
        // expected to be used, and the fourth catches any third resend.
        for (int i = 0; i < 4; i++) {
            TestServer.enqueue("400", "busy", "null");
        }
        touch(activity, 0, MotionEvent.ACTION_DOWN);
        TestServer.form("");
        touch(activity, 0, MotionEvent.ACTION_UP);
        // The first release plus two resends.
        final int sent = mServer.getRequestCount() + 3;
        TestServer.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return mServer.getRequestCount() >= sent;
        });
        // Real time and one second of looper time pass, so any further resend would have reached
        // the server. The count must equal sent exactly.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(sent, mServer.getRequestCount());
        // All three release requests carry row 0's release command, 03.
        for (int i = 0; i < 3; i++) {
            assertEquals("wfMac=AABBCC&cmd=03", TestServer.form(""));
        }
    }

}
