/*
 * Drives the home manager screen end to end under Robolectric, with canned server answers put in
 * ANSWERS before the main activity starts. setUp opens the main activity and waits until its
 * device tab shows the server's home name. It then opens the home manager by clicking that name.
 * Each test edits the name or address, then checks the form sent to the server and the text on
 * both the home manager and the main tab. Tests set Http.user_la to choose between the text editor
 * ("en") and the city and area picker ("cn") for the address row, and tearDown clears it again.
 */
package cn.melbelia.zhgj.ui.mine;

import static cn.melbelia.zhgj.ui.MainActivityTest.ANSWERS;
import static cn.melbelia.zhgj.ui.MainActivityTest.idle;
import static cn.melbelia.zhgj.ui.MainActivityTest.ok;
import static cn.melbelia.zhgj.ui.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import cn.melbelia.zhgj.R;
import cn.melbelia.zhgj.TestServer;
import cn.melbelia.zhgj.ui.MainActivity;
import cn.melbelia.zhgj.ui.MainActivityTest;
import cn.melbelia.zhgj.widget.PickerView;

import com.library.http.Http;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeManagerActivityTest {
    /**
     * The main activity whose device tab opens the home manager and must show each saved change.
     */
    private MainActivity mMain;
    private HomeManagerActivity mHome;

    /** Main's device tab, then the home manager opened from its home name. */
    @Before
    public void setUp() {
        MainActivityTest.route();
        // The home name "Old" is fixed inside serverHome's JSON; only the address varies between
        // calls.
        serverHome("Elm St 1");
        // Two cities, the first with one area and the second with two, so the picker test can move
        // from Beijing/Chaoyang to Shanghai, whose areas are Pudong and Xuhui.
        ANSWERS.put("getCitys.json", ok("[{\"name\":\"Beijing\",\"areas\":[{\"name\":\"Chaoyang\"}]},"
                + "{\"name\":\"Shanghai\",\"areas\":[{\"name\":\"Pudong\"},{\"name\":\"Xuhui\"}]}]"));
        mMain = MainActivityTest.startMain().get();
        // The tab fills its labels after an asynchronous load, so the click waits until the
        // server's name is shown.
        TestServer.idleUntil(() -> "Old".equals(text(mMain, R.id.tv_left)));
        mHome = (HomeManagerActivity) open(mMain, R.id.tv_left, HomeManagerActivity.class, 0);
        assertEquals("Old", text(mHome, R.id.tv_home_name));
        assertEquals("Elm St 1", text(mHome, R.id.tv_home_location));
    }

    @After
    public void tearDown() {
        // Tests set the language to steer the address click; clearing it keeps the next test from
        // inheriting that choice.
        Http.user_la = null;
        MainActivityTest.destroyAll();
    }

    /** The home the server answers the device tab with. */
    private static void serverHome(String address) {
        // Rewriting this answer before a save makes the device tab's later refetch return the new
        // address.
        ANSWERS.put("getMyChairInfos.json", ok("{\"homeName\":\"Old\",\"homeAddress\":\"" + address + "\",\"apps\":[]}"));
    }

    /**
     * Clicks the view and checks that the expected class was started with the expected "type"
     * extra; 0 also matches a missing extra, since 0 is the default. It then builds and starts
     * that activity from the captured intent.
     */
    private static Activity open(Activity from, int id, Class<? extends Activity> cls, int type) {
        from.findViewById(id).performClick();
        idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        assertEquals(type, intent.getIntExtra("type", 0));
        return MainActivityTest.start(Robolectric.buildActivity(cls, intent)).get();
    }

    /** Saves text in SetHomeNameActivity; once it closes, hands its result back to the home manager. */
    private void save(SetHomeNameActivity edit, String text) {
        ((TextView) edit.findViewById(R.id.et)).setText(text);
        edit.findViewById(R.id.btn).performClick();
        idle();
        // A blank entry is rejected in place and the editor stays open, so there is no result to
        // hand back.
        if (text.trim().isEmpty()) {
            return;
        }
        // Finishing follows the server round trip, so idling until then makes the editor's result
        // code and intent final.
        TestServer.idleUntil(edit::isFinishing);
        // The request the home manager made is paired by hand with the editor's result and
        // delivered through receiveResult.
        Intent request = shadowOf(mHome).getNextStartedActivityForResult().intent;
        shadowOf(mHome).receiveResult(request, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    @Test
    public void nameAndTextAddressReachServerAndDeviceTab() throws Exception {
        // Type 1 is the name editor, prefilled with the current name.
        SetHomeNameActivity edit = (SetHomeNameActivity) open(mHome, R.id.ll_home_name, SetHomeNameActivity.class, 1);
        assertEquals("Old", text(edit, R.id.et));
        save(edit, "   ");
        assertEquals(edit.getString(R.string.please_input_home_name), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        // The surrounding spaces are trimmed before the name is sent and shown.
        save(edit, " Beach House ");
        assertEquals("homeName=Beach House", TestServer.form("setHomeName.json"));
        assertEquals("Beach House", text(mHome, R.id.tv_home_name));
        assertEquals("Beach House", text(mMain, R.id.tv_left));

        // With English the address row opens the same editor in type 2 instead of the picker.
        Http.user_la = "en";
        edit = (SetHomeNameActivity) open(mHome, R.id.ll_home_location, SetHomeNameActivity.class, 2);
        assertEquals("Elm St 1", text(edit, R.id.et));
        // The tab's refetch is answered with the new address, so tv_address can only match if the
        // tab reloads.
        serverHome("Oak Rd 2");
        save(edit, "Oak Rd 2");
        assertEquals("homeAddress=Oak Rd 2", TestServer.form("setHomeAddress.json"));
        assertEquals("Oak Rd 2", text(mHome, R.id.tv_home_location));
        // the device tab shows it and fetches its list again
        TestServer.form("getMyChairInfos.json");
        assertEquals("Oak Rd 2", text(mMain, R.id.tv_address));
    }

    @Test
    public void areaPickerInChineseSavesCityAndArea() throws Exception {
        // Chinese switches the address row to the city and area picker dialog.
        Http.user_la = "cn";
        // until the cities arrive a click opens the text entry instead
        TestServer.idleUntil(() -> {
            mHome.findViewById(R.id.ll_home_location).performClick();
            idle();
            return ShadowDialog.getLatestDialog() != null;
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        PickerView cities = dialog.findViewById(R.id.picker1);
        PickerView areas = dialog.findViewById(R.id.picker2);
        // The area column starts on the first city's only area.
        assertEquals("Chaoyang", areas.getCurrentSelectText());
        // Moving the city column to Shanghai must also reset the area column to that city's first
        // area.
        drag(cities);
        assertEquals("Shanghai", cities.getCurrentSelectText());
        assertEquals("Pudong", areas.getCurrentSelectText());
        // One more step selects Shanghai's second area, Xuhui.
        drag(areas);

        // The saved address is the city and area joined with no separator; the tab's refetch will
        // answer with it.
        serverHome("ShanghaiXuhui");
        dialog.findViewById(R.id.tv_confirm).performClick();
        // Confirming starts a server round trip, so the check waits for the label instead of
        // reading it at once.
        TestServer.idleUntil(() -> "ShanghaiXuhui".equals(text(mHome, R.id.tv_home_location)));
        assertFalse(dialog.isShowing());
        assertEquals("homeAddress=ShanghaiXuhui", TestServer.form("setHomeAddress.json"));
        assertEquals(mHome.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        TestServer.form("getMyChairInfos.json");
        TestServer.idleUntil(() -> "ShanghaiXuhui".equals(text(mMain, R.id.tv_address)));
    }

    /** Drags one item up and lets the picker settle. */
    private static void drag(PickerView picker) {
        // The drag distance is 40 dp converted to pixels; at density 1.5 that is 60 px.
        float item = 40 * picker.getResources().getDisplayMetrics().density;
        // Y goes from 200, to 0.6 of an item up, to a full item up; with 60 px items that is 200,
        // 164 and 140.
        float[] ys = {200, 200 - item * 0.6f, 200 - item};
        // There are four events but three positions: the UP reuses the last y through Math.min(i,
        // 2).
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < actions.length; i++) {
            picker.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 50, ys[Math.min(i, 2)], 0));
        }
        // A one-item drag must already have moved the selection from index 0 to 1.
        assertEquals(1, picker.getCurIndex());
        // Advancing the main looper 300 ms runs posted and delayed picker work before the caller's
        // next check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}
