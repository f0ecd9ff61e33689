/*
 * Tests BaseActivity's state layout, title bar and error handling through a minimal subclass.
 * StateActivity supplies only a layout and empty hooks, so everything checked comes from
 * BaseActivity; other tests reuse it as a plain host activity.
 */
package com.library.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.ViewGroup;

import com.library.R;
import com.library.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    public static class StateActivity extends BaseActivity {
        @Override
        protected int getViewId() {
            return R.layout.library_dialog_loading;
        }

        @Override
        protected void init(Bundle savedInstanceState) {
        }

        @Override
        protected void onGetBundle(Bundle extras) {
        }
    }

    /**
     * Records every Integer posted on EventBus while registered.
     */
    public static class Catcher {
        final List<Integer> got = new ArrayList<>();

        @Subscribe
        public void on(Integer event) {
            got.add(event);
        }
    }

    /** Index of the shown state child: 0 content, 1 empty, 2 error, 3 network error. */
    private static int shown(StateActivity a) {
        // Fails if more than one state child is visible at once; returns -1 if none is.
        ViewGroup root = a.mStatusLayoutManager.getRootLayout();
        int shown = -1;
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).getVisibility() == ViewGroup.VISIBLE) {
                assertEquals(-1, shown);
                shown = i;
            }
        }
        return shown;
    }

    @Test
    public void stateViewsAndRetry() {
        StateActivity a = Robolectric.setupActivity(StateActivity.class);
        assertEquals(0, shown(a));
        a.showDataEmptyView();
        assertEquals(1, shown(a));
        a.showDataErrorView();
        assertEquals(2, shown(a));
        a.showNetworkErrorView();
        assertEquals(3, shown(a));
        // A click on the network error view returns the layout to content.
        a.findViewById(R.id.ll_network_error).performClick();
        assertEquals(0, shown(a));

        a.setTitle("T");
        assertEquals("T", a.mTvTitle.getText().toString());
        a.mIvBack.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void showErrorMsg() {
        StateActivity a = Robolectric.setupActivity(StateActivity.class);
        Catcher catcher = new Catcher();
        EventBus.getDefault().register(catcher);
        try {
            // Code 5000102 shows the message as a toast and posts event 5000103, while the state
            // view stays on content.
            a.showErrorMsg("5000102", "expired", true);
            assertEquals("expired", ShadowToast.getTextOfLatestToast());
            assertTrue(catcher.got.contains(5000103));
            assertEquals(0, shown(a));
            // Without the third argument the state view does not change. With true, -10001 shows
            // the error view and 500001 the network error view.
            a.showErrorMsg("-10001", "bad");
            assertEquals(0, shown(a));
            a.showErrorMsg("-10001", "bad", true);
            assertEquals(2, shown(a));
            a.showErrorMsg("500001", "net", true);
            assertEquals(3, shown(a));
            // LogUtil.log must accept null without throwing.
            LogUtil.log(null);
        } finally {
            EventBus.getDefault().unregister(catcher);
        }
    }
}
