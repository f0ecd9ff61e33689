/*
 * Drives MainActivity against a mock HTTP server and a bound Bluetooth service. route gives the
 * server a dispatcher that answers each request with the body stored in ANSWERS under the last
 * segment of its path, or with an ok envelope holding null data. startMain creates the BLE
 * service, registers its binder for binding, and starts the activity through start, which records
 * the controller so tearDown's destroyAll can pause, stop and destroy it. Each test instance
 * registers on the default EventBus and keeps every posted event in mEvents, which the scan test
 * inspects.
 */
package cn.melbelia.zhgj.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import cn.melbelia.zhgj.R;
import cn.melbelia.zhgj.TestServer;
import cn.melbelia.zhgj.bluetooth.BluetoothLeService;
import cn.melbelia.zhgj.ui.auth.LoginActivity;
import cn.melbelia.zhgj.ui.device.DeviceFragment;
import cn.melbelia.zhgj.ui.find.FindFragment;
import cn.melbelia.zhgj.ui.mine.MineFragment;
import cn.melbelia.zhgj.ui.shop.ShopFragment;

import com.library.http.Http;
import com.orhanobut.hawk.Hawk;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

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
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** Answer bodies by the last path segment; other paths get ok with null data. */
    public static final Map<String, String> ANSWERS = new ConcurrentHashMap<>();
    /**
     * Static and shared by every caller of start; only destroyAll empties it, so a test that
     * starts activities needs destroyAll to run afterwards.
     */
    private static final List<ActivityController<?>> STARTED = new ArrayList<>();
    private final List<Object> mEvents = new ArrayList<>();

    public static void route() {
        ANSWERS.clear();
        TestServer.reset().setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // For a path ending "/getMyChairInfos.json" the key is "getMyChairInfos.json";
                // anything after the last slash, a query string included, is part of the key.
                String body = ANSWERS.get(path.substring(path.lastIndexOf('/') + 1));
                return new MockResponse().setBody(body != null ? body : ok("null"));
            }
        });
    }

    public static String ok(String data) {
        // ok("null") gives {"status":"200","message":"ok","data":null}. data is inserted as raw
        // text, so callers pass JSON such as an object or "null".
        return "{\"status\":\"200\",\"message\":\"ok\",\"data\":" + data + "}";
    }

    /** Main with its Bluetooth service bound, the device tab shown. */
    public static ActivityController<MainActivity> startMain() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothLeService service = Robolectric.setupService(BluetoothLeService.class);
        // Binding to the service's component name now returns this instance's binder, so
        // MainActivity talks to the service created here and not to a new one.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BluetoothLeService.class), service.onBind(new Intent()));
        return start(Robolectric.buildActivity(MainActivity.class));
    }

    public static <T extends ActivityController<?>> T start(T controller) {
        STARTED.add(controller);
        // setup runs the activity through create, start and resume, and visible attaches its
        // window; idle then runs what those steps posted to the main looper.
        controller.setup().visible();
        idle();
        return controller;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void destroyAll() {
        for (ActivityController<?> controller : STARTED) {
            // Controllers are taken down in lifecycle order: pause, stop, then destroy.
            controller.pause().stop().destroy();
        }
        STARTED.clear();
    }

    @Before
    public void setUp() {
        route();
        // Registering this instance makes onEvent receive posts during the test; tearDown
        // unregisters it before destroying the activities.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        destroyAll();
    }

    @Subscribe
    public void onEvent(Object event) {
        mEvents.add(event);
    }

    private static void advance(long ms) {
        // Moves the main looper's clock forward by ms and runs each task that falls due, so
        // delayed scan stops can be timed exactly.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static Fragment shown(MainActivity activity, int tab) {
        // Clicking the tab and idling lets the fragment transaction commit before the container is
        // read.
        activity.findViewById(tab).performClick();
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    @Test
    public void tabsShowTheirFragmentsAndBackTwiceExits() {
        MainActivity activity = startMain().get();
        Fragment device = activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        assertTrue(device instanceof DeviceFragment);
        assertTrue(shown(activity, R.id.rb_find) instanceof FindFragment);
        assertTrue(shown(activity, R.id.rb_shop) instanceof ShopFragment);
        assertTrue(shown(activity, R.id.rb_mine) instanceof MineFragment);
        // Returning to the device tab shows the very same fragment instance, not a newly created
        // one.
        assertSame(device, shown(activity, R.id.rb_device));

        // The first back press only shows the press-again toast and leaves the activity open; the
        // second finishes it.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.press_again_exit) + activity.getString(R.string.app_name),
                ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void expiredSessionAnswerClearsSessionAndOpensLogin() {
        // The session is put both in Hawk and in Http.sessionId, so the test can see both cleared
        // after the expired answer.
        Hawk.put("hawk_session_id", "s1");
        Hawk.put("hawk_has_login", true);
        Http.sessionId = "s1";
        ANSWERS.put("getMyChairInfos.json", "{\"status\":\"5000102\",\"message\":\"expired\",\"data\":null}");
        MainActivity activity = startMain().get();
        // The server's answer is handled asynchronously, so the test waits until the activity
        // finishes. Then it expects the login screen started with new-task and clear-task flags,
        // the session gone and the server's message toasted.
        TestServer.idleUntil(activity::isFinishing);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
        assertNull(Http.sessionId);
        assertFalse(Hawk.contains("hawk_session_id") || Hawk.contains("hawk_has_login"));
        assertEquals("expired", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scanStartsOn115StopsAfterFourSecondsAndPostsFoundDevices() {
        BluetoothAdapter adapter = startMain().get().mBluetoothLeService.getBluetoothAdapter();
        ShadowBluetoothLeScanner scanner = shadowOf(adapter.getBluetoothLeScanner());
        // Posting MSG_SCAN registers exactly one scan callback with the shadow scanner.
        EventBus.getDefault().post(MainActivity.MSG_SCAN);
        assertEquals(1, scanner.getScanCallbacks().size());
        BluetoothDevice device = adapter.getRemoteDevice("11:22:33:44:55:66");
        // A scan result makes the activity post the found device on the bus, where mEvents records
        // it.
        scanner.getScanCallbacks().iterator().next().onScanResult(1, new ScanResult(device, null, -50, 0));
        assertTrue(mEvents.contains(device));

        // a second 115 restarts the 4 s stop
        advance(3000);
        EventBus.getDefault().post(MainActivity.MSG_SCAN);
        // Timing: the first scan starts at 0 ms and the second post comes at 3000 ms. That second
        // post restarts the 4000 ms stop, which moves from 4000 to 7000 ms. At 6000 ms there is
        // still no MSG_STOP_SCAN; one more 1100 ms reaches 7100 ms, the stop is posted and the
        // scanner holds no callbacks.
        advance(3000);
        assertFalse(mEvents.contains(MainActivity.MSG_STOP_SCAN));
        advance(1100);
        assertTrue(mEvents.contains(MainActivity.MSG_STOP_SCAN));
        assertTrue(scanner.getScanCallbacks().isEmpty());

        // 1003 stops at once and drops the timed stop
        mEvents.clear();
        // The scan is started and then stopped at once with MSG_TO_STOP_SCAN. Running 5000 ms,
        // past the 4000 ms the timed stop would need, shows that no MSG_STOP_SCAN follows.
        EventBus.getDefault().post(MainActivity.MSG_SCAN);
        EventBus.getDefault().post(MainActivity.MSG_TO_STOP_SCAN);
        advance(5000);
        assertTrue(scanner.getScanCallbacks().isEmpty());
        assertFalse(mEvents.contains(MainActivity.MSG_STOP_SCAN));
    }
}
