/*
 * Checks that GuideActivity's pager holds three pages and that it opens SetLanguageActivity with
 * no extras. The language screen starts either at once through the now button, which also finishes
 * the guide, or on its own some time after the last page is shown.
 */
package cn.melbelia.zhgj.ui.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import cn.melbelia.zhgj.R;
import cn.melbelia.zhgj.ui.mine.SetLanguageActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void nowOrLastPageOpensFirstRunLanguageChoice() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager vp = guide.findViewById(R.id.vp);
        assertEquals(3, vp.getAdapter().getCount());
        guide.findViewById(R.id.btn_now).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(SetLanguageActivity.class.getName(), next.getComponent().getClassName());
        // No extras are passed, so the language screen gets no data from the guide.
        assertNull(next.getExtras());
        assertTrue(guide.isFinishing());

        guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        vp = guide.findViewById(R.id.vp);
        vp.setCurrentItem(1);
        // Two seconds on the middle page start nothing. Showing the third page and waiting 1500 ms
        // does start the language screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(guide).getNextStartedActivity());
        vp.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(SetLanguageActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }
}
