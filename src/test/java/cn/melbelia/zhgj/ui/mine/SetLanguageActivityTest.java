/*
 * Checks the language screen in its two modes under a Chinese locale. The default mode saves the
 * choice, switches resources and goes to login. Type 1, the settings mode, saves and finishes
 * without starting anything. The test subscribes itself to EventBus only around the button click,
 * to record the Integer events posted while the choice is applied.
 */
package cn.melbelia.zhgj.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.CheckedTextView;

import cn.melbelia.zhgj.R;
import cn.melbelia.zhgj.ui.auth.LoginActivity;

import com.library.http.Http;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh")
public class SetLanguageActivityTest {
    /**
     * Filled by onEvent with each Integer posted while this test is registered.
     */
    private final List<Integer> mEvents = new ArrayList<>();

    @Subscribe
    public void onEvent(Integer event) {
        mEvents.add(event);
    }

    /**
     * Idles, then measures and lays out the list at 1000 by 2000, because
     * findViewHolderForAdapterPosition returns null for rows that were never laid out.
     */
    private static CheckedTextView row(RecyclerView rv, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        return (CheckedTextView) rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void choosingEnglishSavesItShowsEnglishAndGoesToLogin() {
        // "cn" makes the first row, Chinese, start checked.
        Http.user_la = "cn";
        SetLanguageActivity activity = Robolectric.buildActivity(SetLanguageActivity.class).setup().get();
        Button btn = activity.findViewById(R.id.btn);
        assertEquals("进入" + activity.getString(R.string.app_name), btn.getText().toString());
        RecyclerView rv = activity.findViewById(R.id.rv);
        assertTrue(row(rv, 0).isChecked());
        row(rv, 1).performClick();
        assertEquals("English", row(rv, 1).getText().toString());
        assertTrue(row(rv, 1).isChecked());
        assertFalse(row(rv, 0).isChecked());

        // Registering only around the click captures the event from applying the choice and keeps
        // the subscription out of other tests.
        EventBus.getDefault().register(this);
        try {
            btn.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // The choice is stored in Hawk and mirrored in Http.user_la, event 1005 is posted, and
        // string lookups now resolve in English.
        assertEquals("en", Hawk.get("hawk_user_la"));
        assertEquals("en", Http.user_la);
        assertTrue(mEvents.contains(1005));
        assertEquals("Log in", activity.getString(R.string.login));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsModeWithNothingCheckedKeepsChineseAndCloses() {
        // An unknown code leaves every row unchecked.
        Http.user_la = "xx";
        Intent intent = new Intent().putExtra("type", 1);
        SetLanguageActivity activity = Robolectric.buildActivity(SetLanguageActivity.class, intent).setup().get();
        // The settings mode has no welcome view.
        assertNull(activity.findViewById(R.id.tv_welcome));
        assertFalse(row(activity.findViewById(R.id.rv), 0).isChecked());
        activity.findViewById(R.id.btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With nothing checked, saving falls back to "cn".
        assertEquals("cn", Hawk.get("hawk_user_la"));
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
