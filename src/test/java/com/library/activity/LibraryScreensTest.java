/*
 * Covers three library screens, each started from a StateActivity host and read back through
 * Robolectric's shadows. The first is BaseFragment's hooks when a fragment is replaced and then
 * shown again. The second is BigImageShowActivity's starting page and tap to close. The third is
 * WebViewLoadContentActivity in agreement mode and in plain mode.
 */
package com.library.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.library.R;
import com.library.widget.photoview.PhotoView;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LibraryScreensTest {

    /**
     * Counts each hook's calls so a test can tell the first creation from later shows.
     */
    public static class TabFragment extends BaseFragment {
        int firstInits;
        int inits;

        @Override
        protected int getViewId() {
            return R.layout.layout_emptydata;
        }

        @Override
        protected void init(Bundle savedInstanceState) {
            inits++;
        }

        @Override
        protected void firstInit(Bundle savedInstanceState) {
            firstInits++;
        }
    }

    /**
     * Replaces the content with the fragment under the tag, adding a back stack entry only when
     * the tag is not found. Pending transactions run at once, so the hooks have fired by the time
     * it returns.
     */
    private static void show(FragmentManager fm, String tag, TabFragment fragment) {
        boolean known = fm.findFragmentByTag(tag) != null;
        android.support.v4.app.FragmentTransaction t = fm.beginTransaction().replace(android.R.id.content, fragment, tag);
        if (!known)
            t.addToBackStack(tag);
        t.commit();
        fm.executePendingTransactions();
    }

    @Test
    public void fragmentInitsOnEachShowAndKeepsItsView() {
        BaseActivity host = Robolectric.setupActivity(BaseActivityTest.StateActivity.class);
        FragmentManager fm = host.getSupportFragmentManager();
        TabFragment a = new TabFragment();
        TabFragment b = new TabFragment();
        show(fm, "a", a);
        View first = a.getView();
        show(fm, "b", b);
        show(fm, "a", a);
        // firstInit ran once and init ran on both shows, and the same view object came back, so
        // the view survives being replaced.
        assertEquals(1, a.firstInits);
        assertEquals(2, a.inits);
        assertTrue(first == a.getView());
        // BaseFragment registers the fragment on EventBus.
        assertTrue(EventBus.getDefault().isRegistered(a));
        a.showToast("hi");
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bigImageOpensOnGivenPageAndTapCloses() {
        BaseActivity from = Robolectric.setupActivity(BaseActivityTest.StateActivity.class);
        // Opens on index 1 of the two image URLs.
        BigImageShowActivity.start(from, new ArrayList<>(Arrays.asList("http://127.0.0.1:9/a.png", "http://127.0.0.1:9/b.png")), 1);
        Intent intent = shadowOf(from).getNextStartedActivity();
        BigImageShowActivity a = Robolectric.buildActivity(BigImageShowActivity.class, intent).setup().get();
        ViewPager vp = a.findViewById(R.id.vp);
        assertEquals(2, vp.getAdapter().getCount());
        assertEquals(1, vp.getCurrentItem());
        // The last child of the pager is taken as the page for the current item.
        PhotoView page = (PhotoView) vp.getChildAt(vp.getChildCount() - 1);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap, which must finish the
        // activity.
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue(a.isFinishing());
    }

    @Test
    public void agreementPageAnswersTwo() {
        BaseActivity from = Robolectric.setupActivity(BaseActivityTest.StateActivity.class);
        WebViewLoadContentActivity.start(from, "Agreement", 0);
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        // The content screen is started for a result with request code 1313.
        assertEquals(1313, started.requestCode);
        WebViewLoadContentActivity a = Robolectric.buildActivity(WebViewLoadContentActivity.class, started.intent).setup().get();
        // Type 0 is the agreement mode: the page body holds an h3 heading, and agreeing sets
        // result code 2 and finishes.
        assertEquals("Agreement", a.mTvTitle.getText().toString());
        assertTrue(shadowOf((WebView) a.findViewById(R.id.wv)).getLastLoadDataWithBaseURL().data.contains("<h3>"));
        a.findViewById(R.id.btn_agree).performClick();
        assertEquals(2, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());

        WebViewLoadContentActivity.start(from, "About", 2);
        a = Robolectric.buildActivity(WebViewLoadContentActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // Type 2 hides the agree button.
        assertEquals(View.GONE, a.findViewById(R.id.btn_agree).getVisibility());
    }
}
