/*
 * Tests the login screen's phone, QQ and WeChat sign-in against TestServer. setUp resets the
 * server, empties Hawk and clears Http.sessionId before building a fresh activity, so each test
 * starts signed out. The package-visible helpers click, type, body and assertStarted are also
 * imported by RegisterActivityTest.
 */
package cn.melbelia.zhgj.ui.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import cn.melbelia.zhgj.R;
import cn.melbelia.zhgj.TestServer;
import cn.melbelia.zhgj.ui.MainActivity;
import cn.melbelia.zhgj.util.Constant;
import cn.melbelia.zhgj.wxapi.WXEntryActivity;

import com.library.http.Http;
import com.orhanobut.hawk.Hawk;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.net.URLDecoder;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private LoginActivity mActivity;

    @Before
    public void setUp() {
        TestServer.reset();
        Hawk.deleteAll();
        Http.sessionId = null;
        mActivity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling after the click runs the work the click posted to the main looper before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String body(RecordedRequest request) throws Exception {
        // URL-decodes the form body so tests compare readable text such as
        // "phone=13800000000&password=secret1".
        return URLDecoder.decode(request.getBody().readUtf8(), "UTF-8");
    }

    static void assertStarted(Class<?> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void emptyFieldsToastThenGoodInputStoresSessionAndOpensMain() throws Exception {
        // Blank fields are checked in order, phone first and then password, each with its own
        // toast.
        click(mActivity, R.id.btn_login);
        assertEquals("Please enter your phone number", ShadowToast.getTextOfLatestToast());
        type(mActivity, R.id.et_phone, "13800000000");
        click(mActivity, R.id.btn_login);
        assertEquals("Please enter your password", ShadowToast.getTextOfLatestToast());

        // An answer with a non-200 status shows the server's message as a toast and leaves the
        // activity open.
        TestServer.enqueue("5000101", "wrong password", "null");
        type(mActivity, R.id.et_pwd, "secret1");
        click(mActivity, R.id.btn_login);
        TestServer.idleUntil(() -> "wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(mActivity.isFinishing());

        // The rejected request is taken off first, so the next take returns the second login
        // request.
        TestServer.take();
        TestServer.enqueueOk("{\"sessionId\":\"s1\"}");
        click(mActivity, R.id.btn_login);
        RecordedRequest request = TestServer.take();
        assertEquals("/api/app/auth/login.json", request.getPath());
        assertEquals("phone=13800000000&password=secret1", body(request));
        // On success the session goes into both Http.sessionId and Hawk, hawk_has_login becomes
        // true and MainActivity starts.
        TestServer.idleUntil(mActivity::isFinishing);
        assertEquals("s1", Http.sessionId);
        assertEquals("s1", Hawk.get("hawk_session_id"));
        assertTrue(Hawk.get("hawk_has_login", false));
        assertStarted(MainActivity.class, shadowOf(mActivity).getNextStartedActivity());
    }

    @Test
    public void qqLoginWithUnboundIdBindsPhoneThenOpensMain() throws Exception {
        // A login3 answer whose data status is "1" leads to the phone-binding screen instead of
        // main.
        TestServer.enqueueOk("{\"status\":\"1\"}");
        click(mActivity, R.id.iv_qq);
        RecordedRequest request = TestServer.take();
        assertEquals("/api/app/auth/login3.json", request.getPath());
        String login3 = body(request);
        // The form holds a token of 32 uppercase hex characters, type 1, an empty avatar and a
        // nickname starting "QQ ". substring(6, 38) skips the six characters of "token=" and keeps
        // that 32-character token.
        assertTrue(login3, login3.matches("token=[0-9A-F]{32}&type=1&avatar=&nickname=QQ .+"));
        String openId = login3.substring(6, 38);

        ShadowActivity shadow = shadowOf(mActivity);
        // The binding screen is started for a result after the asynchronous answer arrives, so the
        // test waits for it before reading it.
        TestServer.idleUntil(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult bind = shadow.getNextStartedActivityForResult();
        assertStarted(RegisterActivity.class, bind.intent);
        assertEquals(4, bind.intent.getIntExtra("type", 0));

        // RegisterActivity is built from the same intent, so it receives type 4 and runs in
        // phone-binding mode.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, bind.intent).setup().get();
        type(register, R.id.et_phone, "13900000000");
        type(register, R.id.et_code, "1234");
        type(register, R.id.et_pwd, "secret1");
        TestServer.enqueueOk("{\"sessionId\":\"q1\"}");
        click(register, R.id.btn);
        request = TestServer.take();
        assertEquals("/api/app/auth/bind3ByPhoneCode.json", request.getPath());
        // The binding request reuses the token sent to login3, again with type 1.
        assertTrue(body(request).startsWith("token=" + openId + "&type=1&"));
        TestServer.idleUntil(register::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());

        // Passing the register screen's OK result back to login opens MainActivity, with session
        // q1 and the logged-in flag already set.
        shadow.receiveResult(bind.intent, Activity.RESULT_OK, shadowOf(register).getResultIntent());
        assertStarted(MainActivity.class, shadow.getNextStartedActivity());
        assertEquals("q1", Http.sessionId);
        assertTrue(Hawk.get("hawk_has_login", false));
    }

    @Test
    public void weChatAnswerThatIsNoSignInDropsLoadingAndACodeSignsInThroughWeChatApi() throws Exception {
        // Tapping WeChat shows a loading dialog. A WXEntryActivity started with no sign-in
        // response finishes itself and hides that dialog, and the next started activity belongs to
        // the WeChat package.
        click(mActivity, R.id.iv_wechat);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(entry.isFinishing());
        assertFalse(loading.isShowing());
        assertEquals("com.tencent.mm", shadowOf(mActivity).getNextStartedActivity().getComponent().getPackageName());

        // A fresh server receives three answers in request order: the access token, the user info,
        // and the app's login with session w1.
        MockWebServer server = TestServer.reset();
        server.enqueue(new MockResponse().setBody("{\"access_token\":\"t1\",\"openid\":\"o1\",\"expires_in\":7200}"));
        server.enqueue(new MockResponse().setBody("{\"openid\":\"o1\",\"nickname\":\"Wei\",\"headimgurl\":\"http://h/1.png\"}"));
        TestServer.enqueueOk("{\"sessionId\":\"w1\",\"status\":\"0\"}");
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "c1";
        // Handing a code to onResp runs three requests in order. First it asks for the access
        // token with the app id, secret and code. Then it asks for user info with that token and
        // openid. Last it sends login3 with the openid as token, type 2 and the user's avatar and
        // nickname.
        entry.onResp(resp);
        TestServer.idleUntil(mActivity::isFinishing);
        assertEquals("/sns/oauth2/access_token?appid=" + Constant.WX_APP_ID + "&secret=" + Constant.WX_APP_SECRET
                + "&code=c1&grant_type=authorization_code", TestServer.take().getPath());
        assertEquals("/sns/userinfo?access_token=t1&openid=o1", TestServer.take().getPath());
        assertEquals("token=o1&type=2&avatar=http://h/1.png&nickname=Wei", body(TestServer.take()));
        assertEquals("w1", Http.sessionId);
    }
}
