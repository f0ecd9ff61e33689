/*
 * Tests the feedback form. A blank title or blank content is rejected with a toast, a server error
 * keeps the screen open, and a valid submit sends both trimmed fields form-encoded, then finishes
 * with a toast.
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
public class FeedbackActivityTest {

    /** Types both fields, presses the button and returns the latest toast. */
    private static String submit(FeedbackActivity activity, String title, String content) {
        ((EditText) activity.findViewById(R.id.et_title)).setText(title);
        ((EditText) activity.findViewById(R.id.et_content)).setText(content);
        // Unlike change() in the password test, toasts are not reset here, so a press that shows
        // no toast returns the previous one.
        activity.findViewById(R.id.btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void emptyFieldsToastThenGoodInputIsSentAndCloses() throws Exception {
        TestServer.reset();
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        assertEquals("Please enter a title", submit(activity, "  ", "text"));
        assertEquals("Please describe the problem", submit(activity, "Noise", " "));

        TestServer.enqueue("500", "busy", "null");
        submit(activity, "Noise", "It hums");
        TestServer.idleUntil(() -> "busy".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // The failed request is removed so that the next take() returns the successful submit.
        TestServer.take();

        TestServer.enqueueOk("null");
        submit(activity, " Noise ", "It hums ");
        // Both fields are trimmed, and the space inside the content is encoded as %20.
        assertEquals("title=Noise&content=It%20hums", TestServer.take().getBody().readUtf8());
        TestServer.idleUntil(activity::isFinishing);
        assertEquals("Submitted", ShadowToast.getTextOfLatestToast());
    }
}
