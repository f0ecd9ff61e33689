/*
 * Exercises the main activity's "mine" tab with a logged-in session preset in Hawk and Http. Each
 * test clicks a row or button through click or clickInDialog. It then reads the next started
 * activity with next, or checks server forms, dialogs and toasts. Server answers come from
 * ANSWERS, so a test must put its answer before the click that sends the request.
 */
package cn.melbelia.zhgj.ui.mine;

import static cn.melbelia.zhgj.ui.MainActivityTest.ANSWERS;
import static cn.melbelia.zhgj.ui.MainActivityTest.idle;
import static cn.melbelia.zhgj.ui.MainActivityTest.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.melbelia.zhgj.R;
import cn.melbelia.zhgj.TestServer;
import cn.melbelia.zhgj.ui.MainActivity;
import cn.melbelia.zhgj.ui.MainActivityTest;
import cn.melbelia.zhgj.ui.auth.LoginActivity;
import cn.melbelia.zhgj.ui.auth.RegisterActivity;
import cn.melbelia.zhgj.widget.CustomAlertDialog;

import com.library.activity.WebViewLoadContentActivity;
import com.library.http.Http;
import com.orhanobut.hawk.Hawk;



import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    private MainActivity mMain;

    /** Main with the tab rbId shown. */
    public static MainActivity openTab(int rbId) {
        MainActivity main = MainActivityTest.startMain().get();
        main.findViewById(rbId).performClick();
        idle();
        return main;
    }

    private void click(int id) {
        mMain.findViewById(id).performClick();
        idle();
    }

    /**
     * This always acts on the most recently shown dialog, so it must follow the click that opened
     * that dialog.
     */
    private static void clickInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle();
    }

    /**
     * Pops the next intent started by mMain and fails if it targets another class; each call uses
     * up one intent, so calls must follow the clicks in order.
     */
    private Intent next(Class<?> cls) {
        Intent intent = shadowOf(mMain).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Before
    public void setUp() {
        MainActivityTest.route();
        // The session is put in Hawk and in Http.sessionId so the tab starts logged in; the logout
        // test checks that both are cleared.
        Hawk.put("hawk_session_id", "s1");
        Hawk.put("hawk_has_login", true);
        Http.sessionId = "s1";
        mMain = openTab(R.id.rb_mine);
    }

    @After
    public void tearDown() {
        MainActivityTest.destroyAll();
    }

    @Test
    public void versionCheckOffersOtherVersionAndToastsSameOrNone() throws Exception {
        // The label embeds version 1.0.0, the same version the check request sends.
        assertEquals("Current version V1.0.0", ((TextView) mMain.findViewById(R.id.tv_current_version)).getText().toString());
        String url = "http://example.com/app.apk";
        // A browser activity is registered for the apk link so the view intent behind the confirm
        // button resolves to a target.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(mMain.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);

        // an older version counts as another version too
        ANSWERS.put("check.json", ok("{\"version\":\"0.9.0\",\"comment\":\"fixes\",\"url\":\"" + url + "\"}"));
        click(R.id.ll_version_update);
        // The request carries device=2 along with the current version.
        assertEquals("version=1.0.0&device=2", TestServer.form("check.json"));
        // The update dialog appears only after the answer is processed, so the test waits for it.
        TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CustomAlertDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("fixes", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        clickInDialog(R.id.tv_confirm);
        // Confirming wraps a view intent for the apk URL in a chooser.
        Intent chooser = shadowOf(mMain).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(url, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());

        // The same version and a null answer both give the latest-version toast and no dialog; the
        // final count of one CustomAlertDialog shows that neither opened another.
        for (String data : new String[]{"{\"version\":\"1.0.0\"}", "null"}) {
            // Resetting makes each wait see a fresh toast rather than the previous round's.
            ShadowToast.reset();
            ANSWERS.put("check.json", ok(data));
            click(R.id.ll_version_update);
            TestServer.idleUntil(() -> "Already the latest version".equals(ShadowToast.getTextOfLatestToast()));
        }
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof CustomAlertDialog).count());
    }

    @Test
    public void actionSheetChoicesOpenChangeByCodeAndByOldPassword() {
        click(R.id.ll_change_pwd);
        clickInDialog(R.id.tv_1);
        // The first action sheet choice opens registration in type 2.
        assertEquals(2, next(RegisterActivity.class).getIntExtra("type", 0));
        click(R.id.ll_change_pwd);
        clickInDialog(R.id.tv_2);
        next(ChangePwdByOldActivity.class);
    }

    @Test
    public void rowsOpenAboutVersionInfoFeedbackAndLanguage() {
        click(R.id.ll_about_us);
        Intent intent = next(WebViewLoadContentActivity.class);
        assertEquals("About us", intent.getStringExtra("title"));
        // About us and version info open the same web content screen, with types 2 and 1.
        assertEquals(2, intent.getIntExtra("type", -1));
        click(R.id.ll_version_info);
        intent = next(WebViewLoadContentActivity.class);
        assertEquals("Version info", intent.getStringExtra("title"));
        assertEquals(1, intent.getIntExtra("type", -1));
        click(R.id.ll_feedback);
        next(FeedbackActivity.class);
        click(R.id.ll_language);
        // The language row opens SetLanguageActivity in type 1, the settings mode tested in
        // SetLanguageActivityTest.
        assertEquals(1, next(SetLanguageActivity.class).getIntExtra("type", 0));
    }

    @Test
    public void logoutAfterConfirmClearsSessionAndOpensLoginEvenWhenServerFails() throws Exception {
        click(R.id.btn_logout);
        // Cancelling the confirmation must leave the main activity running.
        clickInDialog(R.id.tv_cancel);
        assertFalse(mMain.isFinishing());

        // One round gets a success and one a status 500 failure; logout must clear the local state
        // either way.
        for (String answer : new String[]{ok("null"), "{\"status\":\"500\",\"message\":\"down\",\"data\":null}"}) {
            ANSWERS.put("logout.json", answer);
            click(R.id.btn_logout);
            clickInDialog(R.id.tv_confirm);
            // Reading the form confirms the logout request was sent before the test waits for the
            // finish.
            TestServer.form("logout.json");
            TestServer.idleUntil(mMain::isFinishing);
            assertNull(Http.sessionId);
            assertFalse(Hawk.contains("hawk_session_id") || Hawk.contains("hawk_has_login"));
            next(LoginActivity.class);

            // A session is restored and the tab reopened so the next round starts logged in again.
            Http.sessionId = "s2";
            Hawk.put("hawk_session_id", "s2");
            Hawk.put("hawk_has_login", true);
            mMain = openTab(R.id.rb_mine);
        }
    }

    @Test
    public void languageChoiceRelabelsMineAndTabs() {
        Activity language = MainActivityTest.start(Robolectric.buildActivity(SetLanguageActivity.class,
                new Intent().putExtra("type", 1))).get();
        RecyclerView rv = language.findViewById(R.id.rv);
        // Position 3 is the row that switches to German, as the labels checked below show.
        rv.findViewHolderForAdapterPosition(3).itemView.performClick();
        language.findViewById(R.id.btn).performClick();
        // Idling lets the language change reach mMain, which is still open.
        idle();

        // Both the mine tab's own labels and the bottom tab labels must change without restarting
        // mMain.
        assertEquals("Einstellungen", ((TextView) mMain.findViewById(R.id.tv_setting)).getText().toString());
        assertEquals("Abmelden", ((TextView) mMain.findViewById(R.id.btn_logout)).getText().toString());
        assertEquals("Aktuelle Version V1.0.0", ((TextView) mMain.findViewById(R.id.tv_current_version)).getText().toString());
        assertEquals("Entdecken", ((TextView) mMain.findViewById(R.id.rb_find)).getText().toString());
        assertEquals("Ich", ((TextView) mMain.findViewById(R.id.rb_mine)).getText().toString());
    }
}
