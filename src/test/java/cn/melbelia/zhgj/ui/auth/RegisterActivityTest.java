/*
 * Tests RegisterActivity in the modes chosen by its "type" extra. Mode 0 registers and shows the
 * agreement row; mode 1 resets a forgotten password and hides that row. start builds the activity
 * with the extra, and submitToasts clicks submit, which also idles the looper, then checks the
 * latest toast. The tests go through validation in the order the screen applies it, then check the
 * request each mode sends to TestServer.
 */
package cn.melbelia.zhgj.ui.auth;

import static cn.melbelia.zhgj.ui.auth.LoginActivityTest.assertStarted;
import static cn.melbelia.zhgj.ui.auth.LoginActivityTest.body;
import static cn.melbelia.zhgj.ui.auth.LoginActivityTest.click;
import static cn.melbelia.zhgj.ui.auth.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.melbelia.zhgj.R;
import cn.melbelia.zhgj.TestServer;
import cn.melbelia.zhgj.ui.MainActivity;

import com.orhanobut.hawk.Hawk;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Before
    public void setUp() {
        TestServer.reset();
        Hawk.deleteAll();
    }

    private static RegisterActivity start(int type) {
        Intent intent = new Intent().putExtra("type", type);
        return Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
    }

    private static void submitToasts(RegisterActivity activity, String toast) {
        click(activity, R.id.btn);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerChecksCodeLengthAndAgreementThenOpensMain() throws Exception {
        RegisterActivity activity = start(0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_agreement).getVisibility());
        type(activity, R.id.et_phone, "13800000000");
        // With only the phone filled in, the missing code is reported first.
        submitToasts(activity, "Please enter the verification code");
        type(activity, R.id.et_code, "1234");
        // Five and seventeen characters are both rejected. The sixteen digits padded with spaces
        // pass, so length is judged after trimming; the request below shows the trimmed password
        // is what gets sent.
        type(activity, R.id.et_pwd, "12345");
        submitToasts(activity, "The password must have 6 to 16 characters");
        type(activity, R.id.et_pwd, "12345678901234567");
        submitToasts(activity, "The password must have 6 to 16 characters");
        type(activity, R.id.et_pwd, " 1234567890123456 ");
        submitToasts(activity, "Please read and agree to the user agreement");

        // The agreement screen opens with request code 1313, and a result code of 2 ticks the
        // agreement box.
        click(activity, R.id.tv_agreement);
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult agreement = shadow.getNextStartedActivityForResult();
        assertEquals(1313, agreement.requestCode);
        shadow.receiveResult(agreement.intent, 2, null);
        assertTrue(((CheckBox) activity.findViewById(R.id.cb)).isChecked());

        TestServer.enqueueOk("{\"sessionId\":\"r1\"}");
        click(activity, R.id.btn);
        RecordedRequest request = TestServer.take();
        assertEquals("/api/app/auth/bindByPhoneCode.json", request.getPath());
        // Registration posts phone, code and the trimmed password to bindByPhoneCode.json.
        assertEquals("phone=13800000000&phoneCode=1234&password=1234567890123456", body(request));
        TestServer.idleUntil(activity::isFinishing);
        assertTrue(Hawk.get("hawk_has_login", false));
        assertEquals("r1", Hawk.get("hawk_session_id"));
        // After success the screen sets result OK, saves the session and logged-in flag, and opens
        // MainActivity.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertStarted(MainActivity.class, shadow.getNextStartedActivity());
    }

    @Test
    public void getCodeCountsDownAndStopsWhenRefused() {
        RegisterActivity activity = start(0);
        TextView getCode = activity.findViewById(R.id.tv_get_code);
        type(activity, R.id.et_phone, "13800000000");
        TestServer.enqueue("5000110", "too often", "null");
        getCode.performClick();
        // The countdown text appears and the button is disabled as soon as it is clicked, before
        // any answer. A refusal re-enables it, restores "Get code" and toasts the server's
        // message.
        assertEquals("Resend(60s)", getCode.getText().toString());
        assertFalse(getCode.isEnabled());
        assertEquals("/api/app/auth/sendCode.json", TestServer.take().getPath());
        TestServer.idleUntil(getCode::isEnabled);
        assertEquals("Get code", getCode.getText().toString());
        assertEquals("too often", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgottenPasswordResetsAndCloses() throws Exception {
        RegisterActivity activity = start(1);
        // Forgot-password mode requests its code from getOldCode.json and resets through
        // setNewPass.json. It toasts "Password reset", closes, and leaves the logged-in flag
        // unset.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ll_agreement).getVisibility());
        type(activity, R.id.et_phone, "13800000000");
        TestServer.enqueueOk("null");
        click(activity, R.id.tv_get_code);
        assertEquals("/api/app/auth/getOldCode.json", TestServer.take().getPath());

        type(activity, R.id.et_code, "5678");
        type(activity, R.id.et_pwd, "newpass1");
        TestServer.enqueueOk("null");
        click(activity, R.id.btn);
        RecordedRequest request = TestServer.take();
        assertEquals("/api/app/auth/setNewPass.json", request.getPath());
        assertEquals("phone=13800000000&phoneCode=5678&password=newpass1", body(request));
        TestServer.idleUntil(activity::isFinishing);
        assertEquals("Password reset", ShadowToast.getTextOfLatestToast());
        assertFalse(Hawk.get("hawk_has_login", false));
    }
}
