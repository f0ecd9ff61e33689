/*
 * Tests adding a device: the category picker, scan-based lookup, and binding through Bluetooth or
 * Wi-Fi. setUp resets TestServer, enables the shadow adapter and gives MyApplication a Bluetooth
 * service. start builds each activity visible and records its controller so tearDown destroys it.
 * The scan test listens on EventBus through onPosted. The Wi-Fi test answers the activity's UDP
 * packets from a loopback socket whose port goes into the smartlink.port system property.
 */
package cn.melbelia.zhgj.ui.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melbelia.zhgj.R;
import cn.melbelia.zhgj.TestServer;
import cn.melbelia.zhgj.app.MyApplication;
import cn.melbelia.zhgj.bluetooth.BluetoothLeService;
import cn.melbelia.zhgj.dto.DeviceInfoDto;

import com.google.gson.Gson;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class AddDeviceTest {
    /**
     * One device as the server returns it, with a Bluetooth mac, a Wi-Fi wfMac and status "0"; the
     * Wi-Fi test expects status "1" once binding succeeds.
     */
    private static final String APP = "{\"id\":\"9\",\"mac\":\"11:22:33:44:55:66\",\"wfMac\":\"AB:CD:EF:01:02:03\","
            + "\"name\":\"Chair\",\"image\":\"\",\"type\":1,\"status\":\"0\"}";

    private final List<ActivityController<?>> mStarted = new ArrayList<>();
    private final List<Integer> mPosted = new ArrayList<>();

    @Before
    public void setUp() {
        TestServer.reset();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ((MyApplication) RuntimeEnvironment.getApplication())
                .setBluetoothLeService(Robolectric.setupService(BluetoothLeService.class));
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : mStarted) {
            controller.destroy();
        }
    }

    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup().visible();
        mStarted.add(controller);
        return controller.get();
    }


    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gives null while no dialog has been shown or the dialog has no tv_content view, so it
        // can be polled until a dialog appears.
        TextView content = dialog == null ? null : dialog.findViewById(R.id.tv_content);
        return content == null ? null : content.getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static List<String> texts(RecyclerView rv) {
        // Idling first lets adapter changes be laid out. Then it collects the text of every child
        // of ll_types in each visible row, in display order.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            LinearLayout types = rv.getChildAt(i).findViewById(R.id.ll_types);
            for (int k = 0; k < types.getChildCount(); k++) {
                out.add(((TextView) types.getChildAt(k)).getText().toString());
            }
        }
        return out;
    }

    @Test
    public void categoriesSwitchSearchAndOpenType() throws Exception {
        // Three categories: Chairs with A1 (id 11) and A2 (id 12), Beds with B1 (id 21), and Soon
        // with no types, which leaves the right-hand list empty.
        TestServer.enqueueOk("[{\"name\":\"Chairs\",\"image\":\"\",\"types\":[{\"name\":\"Massage\",\"types\":"
                + "[{\"id\":11,\"name\":\"A1\"},{\"id\":12,\"name\":\"A2\"}]}]},"
                + "{\"name\":\"Beds\",\"image\":\"\",\"types\":[{\"name\":\"Smart\",\"types\":[{\"id\":21,\"name\":\"B1\"}]}]},"
                + "{\"name\":\"Soon\",\"image\":\"\"}]");
        final DeviceClassifyList2Activity activity = start(DeviceClassifyList2Activity.class, null);
        assertEquals("/api/app/common/getTypes.json", TestServer.take().getPath());
        final RecyclerView left = activity.findViewById(R.id.rv_left);
        final RecyclerView right = activity.findViewById(R.id.rv_right);
        TestServer.idleUntil(() -> left.getChildCount() == 3);
        assertEquals("[A1, A2]", texts(right).toString());

        left.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("[]", texts(right).toString());
        left.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("[B1]", texts(right).toString());

        EditText search = activity.findViewById(R.id.et_content);
        // "A" names no type exactly, so the Beds list stays. "A1" and the padded " A2 " each show
        // only the type with that trimmed name, even though A1 belongs to another category.
        search.setText("A");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("[B1]", texts(right).toString());
        search.setText("A1");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("[A1]", texts(right).toString());
        // the search narrowed the view only: the category still holds every type
        left.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Choosing Chairs again brings back both of its types, so the search only narrowed the
        // view.
        assertEquals("[A1, A2]", texts(right).toString());
        search.setText(" A2 ");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("[A2]", texts(right).toString());

        ((LinearLayout) right.getChildAt(0).findViewById(R.id.ll_types)).getChildAt(0).performClick();
        // Clicking the only shown type, A2, starts AddDeviceActivity with its id as the string
        // "12", and an OK result from that screen finishes the picker.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddDeviceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("12", next.getStringExtra("id"));
        shadowOf(activity).receiveResult(next, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }

    @Subscribe
    public void onPosted(Integer event) {
        mPosted.add(event);
    }

    @Test
    public void scanSendsFoundMacsAndListsAnswer() throws Exception {
        // Location permissions are granted first; with them the activity is expected to post 115
        // while it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // The test is registered only while the activity starts, so mPosted records only posts
        // made during startup.
        EventBus.getDefault().register(this);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddDeviceActivity.class).putExtra("id", "3");
        final AddDeviceActivity activity = start(AddDeviceActivity.class, intent);
        EventBus.getDefault().unregister(this);
        assertTrue(mPosted.contains(115));

        // One address is posted twice and another once. The lookup form must list each address
        // once, each followed by a comma, in either order, plus typeId 3 from the "id" extra.
        for (String mac : new String[]{"11:22:33:44:55:66", "11:22:33:44:55:66", "AA:BB:CC:DD:EE:FF"}) {
            EventBus.getDefault().post(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac));
        }
        TestServer.enqueueOk("[" + APP + "]");
        // Posting 1001 sends the lookup with the addresses collected so far.
        EventBus.getDefault().post(1001);
        String sent = TestServer.form("");
        assertTrue(sent, sent.matches("mac=(11:22:33:44:55:66,AA:BB:CC:DD:EE:FF,|AA:BB:CC:DD:EE:FF,11:22:33:44:55:66,)&typeId=3"));
        final RecyclerView rv = activity.findViewById(R.id.rv_result);
        TestServer.idleUntil(() -> rv.getChildCount() == 1);
        assertEquals("Chair", text(rv.getChildAt(0), R.id.tv_name));

        // a later answer for the same addresses replaces the rows; a new search clears them
        TestServer.enqueueOk("[" + APP + "," + APP.replace("Chair", "Bed") + "]");
        EventBus.getDefault().post(1001);
        // The second lookup's request is taken off without checking.
        TestServer.take();
        TestServer.idleUntil(() -> rv.getAdapter().getItemCount() > 1);
        assertEquals(2, rv.getAdapter().getItemCount());
        // The research button clears the listed rows.
        activity.findViewById(R.id.btn_research).performClick();
        TestServer.idleUntil(() -> rv.getChildCount() == 0);
    }

    @Test
    public void bindByBluetoothOrAlreadyBound() throws Exception {
        final AddDeviceActivity activity = start(AddDeviceActivity.class, null);
        TestServer.enqueueOk("[" + APP + "]");
        EventBus.getDefault().post(1001);
        TestServer.take();
        final RecyclerView rv = activity.findViewById(R.id.rv_result);
        TestServer.idleUntil(() -> rv.getChildCount() == 1);

        // A bind answer with status 5000115 shows the already-bound tip in a dialog instead of
        // moving on.
        TestServer.enqueue("5000115", "bound", "null");
        rv.getChildAt(0).findViewById(R.id.tv_bind_bluetooth).performClick();
        // Bluetooth binding sends type 2 with the device's Bluetooth mac.
        assertEquals("type=2&mac=11:22:33:44:55:66", TestServer.form(""));
        TestServer.idleUntil(() -> dialogText() != null);
        assertEquals(activity.getString(R.string.already_bind_tip), dialogText());

        TestServer.enqueueOk("{}");
        // An ok answer finishes the screen and opens DeviceDetailActivity.
        rv.getChildAt(0).findViewById(R.id.tv_bind_bluetooth).performClick();
        TestServer.take();
        TestServer.idleUntil(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceDetailActivity.class.getName(), next.getComponent().getClassName());

        // Wi-Fi binding sends no request; it opens AddDeviceByWifiActivity with the row's entity
        // under "dto".
        rv.getChildAt(0).findViewById(R.id.tv_bind_wifi).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddDeviceByWifiActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Chair", ((DeviceInfoDto.AppsEntity) next.getSerializableExtra("dto")).getName());
    }

    @Test
    public void wifiBindChecksTheMacTheDeviceAnswers() throws Exception {
        // The shadow Wi-Fi reports SSID "Home", which the activity puts into et_wifi.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Home");
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(info);
        // Port 0 lets the system pick a free loopback port.
        final DatagramSocket device = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        System.setProperty("smartlink.port", String.valueOf(device.getLocalPort()));
        final List<String> heard = new ArrayList<>();
        // Answers two packets in order. The first reply is a MAC that differs from wfMac. The
        // second is wfMac in lowercase without colons. Each received packet is kept in heard.
        Thread answering = new Thread(() -> {
            try {
                for (String mac : new String[]{"AB:CD:EF:00:00:00", "abcdef010203"}) {
                    DatagramPacket p = new DatagramPacket(new byte[256], 256);
                    device.receive(p);
                    heard.add(new String(p.getData(), 0, p.getLength(), "UTF-8"));
                    byte[] answer = mac.getBytes("UTF-8");
                    device.send(new DatagramPacket(answer, answer.length, p.getSocketAddress()));
                }
            } catch (Exception ignored) {
            }
        });
        // A daemon thread, so a receive that never returns does not keep the test JVM alive.
        answering.setDaemon(true);
        answering.start();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddDeviceByWifiActivity.class)
                .putExtra("dto", new Gson().fromJson(APP, DeviceInfoDto.AppsEntity.class));
        final AddDeviceByWifiActivity activity = start(AddDeviceByWifiActivity.class, intent);
        assertEquals("Home", text(activity.getWindow().getDecorView(), R.id.et_wifi));
        ((EditText) activity.findViewById(R.id.et_pwd)).setText("secret");

        // The first reply does not match wfMac, so a dialog shows the MAC the device sent. The
        // packet sent ends with a newline, the SSID, a newline and the password.
        activity.findViewById(R.id.btn_bind).performClick();
        TestServer.idleUntil(() -> dialogText() != null);
        assertTrue(dialogText().contains("AB:CD:EF:00:00:00"));
        assertTrue(heard.get(0), heard.get(0).endsWith("\nHome\nsecret"));

        TestServer.enqueueOk("{}");
        // The second reply matches wfMac once case and colons are ignored. Binding then sends type
        // 1 with wfMac, and the detail screen opens with status "1".
        activity.findViewById(R.id.btn_bind).performClick();
        TestServer.idleUntil(activity::isFinishing);
        assertEquals("type=1&mac=AB:CD:EF:01:02:03", TestServer.form(""));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", ((DeviceInfoDto.AppsEntity) next.getSerializableExtra("data")).getStatus());
        device.close();
    }
}
