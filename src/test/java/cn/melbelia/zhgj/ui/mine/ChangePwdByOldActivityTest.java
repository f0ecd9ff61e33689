/*
 * Tests the change-password form. Empty fields, or a new password whose trimmed length is outside
 * 6 to 16, only produce a toast. A server error leaves the screen open. A valid change posts
 * oldPass and the trimmed newPass, then closes the screen with a toast.
 */
package cn.melbelia.zhgj.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import cn.melbelia.zhgj.R;
import cn.melbelia.zhgj.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangePwdByOldActivityTest {

    private static String change(ChangePwdByOldActivity activity, String oldPwd, String newPwd) {
        // The toasts are reset so each call returns only the toast from its own press, or null if
        // there is none.
        ShadowToast.reset();
        ((EditText) activity.findViewById(R.id.et_pwd_old)).setText(oldPwd);
        ((EditText) activity.findViewById(R.id.et_pwd_new)).setText(newPwd);
        activity.findViewById(R.id.btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void checksFieldsAndLengthSixToSixteenThenSendsToServer() throws Exception {
        TestServer.reset();
        ChangePwdByOldActivity activity = Robolectric.buildActivity(ChangePwdByOldActivity.class).setup().get();
        assertEquals("Please enter the old password", change(activity, "", "secret1"));
        // A blank new password counts as empty.
        assertEquals("Please enter the new password", change(activity, "old123", "  "));
        String lengthTip = "The password must have 6 to 16 characters";
        // 5 and 17 characters fall just outside the allowed 6 to 16.
        assertEquals(lengthTip, change(activity, "old123", "12345"));
        assertEquals(lengthTip, change(activity, "old123", "12345678901234567"));

        TestServer.enqueue("5000110", "wrong old password", "null");
        // 16 characters are accepted, so the upper bound is inclusive.
        change(activity, "old123", "1234567890123456");
        assertEquals("oldPass=old123&newPass=1234567890123456", TestServer.take().getBody().readUtf8());
        TestServer.idleUntil(() -> "wrong old password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        TestServer.enqueueOk("null");
        // " 123456 " trims to 6 characters, which shows the lower bound is inclusive and that the
        // trimmed value is what gets sent.
        change(activity, "old123", " 123456 ");
        assertEquals("oldPass=old123&newPass=123456", TestServer.take().getBody().readUtf8());
        TestServer.idleUntil(activity::isFinishing);
        assertEquals("Password reset", ShadowToast.getTextOfLatestToast());
    }
}
