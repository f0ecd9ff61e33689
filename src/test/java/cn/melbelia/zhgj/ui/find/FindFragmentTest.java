/*
 * Tests the Find tab. It loads the article list from articleList.json in pages of 15; a pull-up
 * appends the next page, while a pull-down or returning to the tab starts again at page 1. It
 * checks that failures show a toast and end the refresh, and that an article or banner ad fetches
 * its detail and opens WebViewActivity. open() must run first in each test, because it sets mMain
 * and mRv, which every helper uses.
 */
package cn.melbelia.zhgj.ui.find;

import static cn.melbelia.zhgj.ui.MainActivityTest.ANSWERS;
import static cn.melbelia.zhgj.ui.MainActivityTest.idle;
import static cn.melbelia.zhgj.ui.MainActivityTest.ok;
import static cn.melbelia.zhgj.ui.mine.MineFragmentTest.openTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.melbelia.zhgj.R;
import cn.melbelia.zhgj.TestServer;
import cn.melbelia.zhgj.ui.MainActivity;
import cn.melbelia.zhgj.ui.MainActivityTest;

import com.library.activity.WebViewActivity;
import com.library.widget.refreshlayout.RefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FindFragmentTest {
    private MainActivity mMain;
    private RecyclerView mRv;

    /**
     * Two articles with ids "na" and "nb" and titles "An" and "Bn". For example, page(2) gives "A2
     * B2".
     */
    private static String page(int n) {
        return ok("[{\"id\":\"" + n + "a\",\"title\":\"A" + n + "\"},{\"id\":\"" + n + "b\",\"title\":\"B" + n + "\"}]");
    }

    /**
     * Idles first so the rows are bound, then reads each itemView as a TextView. The titles are
     * joined by spaces and trimmed, so an empty list gives "".
     */
    private String titles() {
        idle();
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < mRv.getAdapter().getItemCount(); i++) {
            titles.append(((TextView) mRv.findViewHolderForAdapterPosition(i).itemView).getText()).append(' ');
        }
        return titles.toString().trim();
    }

    /**
     * Four events at x=100, 10 ms apart: down at fromY, a move halfway, a move to toY and an up at
     * toY. pull(300, 100) drags upward to load more, and pull(100, 300) drags downward to refresh.
     */
    private void pull(float fromY, float toY) {
        View layout = mMain.findViewById(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        float[] ys = {fromY, (fromY + toY) / 2, toY, toY};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], 100, ys[i], 0));
        }
    }

    /**
     * Waits because the detail reply arrives asynchronously. getNextStartedActivity consumes the
     * intent, so a later call sees the next activity that is started.
     */
    private Intent detailOpened() {
        TestServer.idleUntil(() -> shadowOf(mMain).peekNextStartedActivity() != null);
        Intent intent = shadowOf(mMain).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private void open(String ads) {
        MainActivityTest.route();
        ANSWERS.put("adList.json", ok(ads));
        ANSWERS.put("articleList.json", page(1));
        mMain = openTab(R.id.rb_find);
        mRv = mMain.findViewById(R.id.recyclerview);
    }

    @After
    public void tearDown() {
        MainActivityTest.destroyAll();
    }

    @Test
    public void listLoadsPagePullUpAppendsTabReturnAndPullDownStartOver() throws Exception {
        open("[]");
        assertEquals("pageNumber=1&pageSize=15", TestServer.form("articleList.json"));
        TestServer.idleUntil(() -> mRv.getAdapter().getItemCount() == 2);
        assertEquals("A1 B1", titles());

        ANSWERS.put("articleList.json", page(2));
        pull(300, 100);
        assertEquals("pageNumber=2&pageSize=15", TestServer.form("articleList.json"));
        TestServer.idleUntil(() -> mRv.getAdapter().getItemCount() == 4);
        assertEquals("A1 B1 A2 B2", titles());
        RefreshLayout layout = mMain.findViewById(R.id.refreshLayout);
        // After a successful append the refresh indicator is off again.
        assertFalse(layout.isRefreshing());

        // coming back from another tab starts the list over at page 1
        ANSWERS.put("articleList.json", page(1));
        // Leaving for the shop tab and coming back triggers the page-1 reload.
        mMain.findViewById(R.id.rb_shop).performClick();
        mMain.findViewById(R.id.rb_find).performClick();
        idle();
        assertEquals("pageNumber=1&pageSize=15", TestServer.form("articleList.json"));
        TestServer.idleUntil(() -> mRv.getAdapter().getItemCount() == 2);
        assertEquals("A1 B1", titles());

        // An error reply with message "down". A failed pull-up keeps the rows already loaded.
        ANSWERS.put("articleList.json", "{\"status\":\"500\",\"message\":\"down\",\"data\":null}");
        pull(300, 100);
        TestServer.form("articleList.json");
        TestServer.idleUntil(() -> "down".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(layout.isRefreshing());
        assertEquals("A1 B1", titles());

        // a failed pull-down leaves no stale rows behind
        pull(100, 300);
        TestServer.form("articleList.json");
        TestServer.idleUntil(() -> !layout.isRefreshing());
        idle();
        assertEquals(0, mRv.getChildCount());

        ANSWERS.put("articleList.json", page(1));
        pull(100, 300);
        assertEquals("pageNumber=1&pageSize=15", TestServer.form("articleList.json"));
        TestServer.idleUntil(() -> !layout.isRefreshing());
        assertEquals("A1 B1", titles());
    }

    @Test
    public void articleAndAdOpenTheirDetail() throws Exception {
        // Both ad images point at the local host, so nothing outside the machine is contacted.
        open("[{\"id\":\"ad1\",\"image\":\"http://127.0.0.1:1/1.png\"},{\"id\":\"ad2\",\"image\":\"http://127.0.0.1:1/2.png\"}]");
        ANSWERS.put("articleDetail.json", ok("{\"title\":\"Article\",\"content\":\"<p>text</p>\"}"));
        TestServer.idleUntil(() -> mRv.getAdapter().getItemCount() == 2);
        // Called only to idle and bind the rows before clicking; its result is ignored.
        titles();
        mRv.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("id=1b", TestServer.form("articleDetail.json"));
        Intent intent = detailOpened();
        assertEquals("Article", intent.getStringExtra("title"));
        assertEquals("<p>text</p>", intent.getStringExtra("content"));

        ANSWERS.put("adDetail.json", ok("{\"title\":\"Ad two\",\"content\":\"<p>ad</p>\"}"));
        View banner = mMain.findViewById(R.id.banner);
        TestServer.idleUntil(() -> banner.getVisibility() == View.VISIBLE);
        ((ViewGroup) banner).getChildAt(1).performClick();
        assertEquals("id=ad2", TestServer.form("adDetail.json"));
        assertEquals("Ad two", detailOpened().getStringExtra("title"));
    }
}
