/*
 * Runs the first-launch guide: a pager of three full-screen images built once by the inner
 * adapter. Selecting the last page schedules MSG_FINISH on the handler after 1500 ms, and moving
 * to any other page cancels it. Both that message and the btn_now tap set HawkKey.FIRST_INSTALL to
 * false, open SetLanguageActivity and finish this screen. onDestroy drops any still-pending
 * message.
 */
package cn.melbelia.zhgj.ui.auth;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.zhgj.R;
import cn.melbelia.zhgj.ui.mine.SetLanguageActivity;

import com.library.activity.BaseActivity;
import com.library.utils.HawkKey;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {
    @BindView(R.id.vp)
    ViewPager mVp;
    @BindView(R.id.ll_bottom)
    LinearLayout mLlBottom;
    /**
     * Built in init and read by the page listener, whose getCount decides which position counts as
     * the last page.
     */
    GuidePageAdapter mAdapter;

    @Override
    protected void onGetBundle(Bundle bundle) {

    }


    @Override
    public int getViewId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Turns off the base class's swipe-back gesture on this screen.
        getSwipeBackLayout().setEnableGesture(false);
        // Three image ids, so getCount is 3 and the last page is position 2.
        mAdapter = new GuidePageAdapter(mContext, R.mipmap.g1, R.mipmap.g2, R.mipmap.g3);
        mVp.setAdapter(mAdapter);
        mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // With three pages, selecting position 2 (2 == 3 - 1) arms the 1500 ms timer, and
                // swiping back to position 1 cancels it before it fires.
                if (mAdapter.getCount() - 1 == position) {
                    // Any earlier MSG_FINISH is removed first, so re-selecting the last page
                    // restarts the full 1500 ms rather than queuing a second message.
                    mHandler.removeMessages(MSG_FINISH);
                    mHandler.sendEmptyMessageDelayed(MSG_FINISH, 1500);
                } else {
                    mHandler.removeMessages(MSG_FINISH);

                    // Hides the bottom bar on every page except the last.
                    mLlBottom.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected boolean isUseBaseTitleBar() {
        return false;
    }

    /**
     * Serves pages from a fixed list of views made once in the constructor, so the same view
     * object is added and removed as the pager moves.
     */
    private class GuidePageAdapter extends PagerAdapter {
        private List<View> mData = new ArrayList<>();

        /**
         * @param context
         * @param imgRes  引导页图片资源id，为null时显示文字页
         */
        public GuidePageAdapter(Context context, int... imgRes) {
            initView(context, imgRes);
        }

        /**
         * With zero varargs imgRes is an empty array and the pager gets no pages; only an explicit
         * null array reaches the text-page branch.
         */
        private void initView(Context context, int[] imgRes) {
            if (imgRes != null) {
                for (int i = 0; i < imgRes.length; i++) {
                    ImageView imageView = new ImageView(context);
                    imageView.setImageResource(imgRes[i]);
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    imageView.setLayoutParams(params);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    mData.add(imageView);
                }
            } else {
                // Fallback of exactly three text pages, labelled "guide1" to "guide3" on the main
                // colour.
                for (int i = 0; i < 3; i++) {
                    TextView textView = new TextView(context);
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    textView.setLayoutParams(params);
                    textView.setGravity(Gravity.CENTER);
                    textView.setBackgroundColor(ContextCompat.getColor(context, R.color.main_color));
                    textView.setTextSize(30);
                    textView.setTextColor(Color.WHITE);
                    textView.setText("guide" + (i + 1));
                    mData.add(textView);
                }
            }
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The object returned by instantiateItem is the page view itself, so identity
            // comparison matches them.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the stored view but keeps it in mData, so the same view is added again when
            // the page comes back.
            container.removeView(mData.get(position));
        }

        @Override
        public int getItemPosition(Object object) {
            // The default keeps every page at its position, so a data-set change does not rebuild
            // the pages.
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mData.get(position));
            return mData.get(position);
        }
    }

    /**
     * Skips the guide at once, with the same steps as the MSG_FINISH handler.
     */
    @OnClick({R.id.btn_now})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_now:
                Hawk.put(HawkKey.FIRST_INSTALL, false);

                startActivity(null, SetLanguageActivity.class);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Drives the delayed finish from the last page; the only message it acts on is MSG_FINISH.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case MSG_FINISH:
                    Hawk.put(HawkKey.FIRST_INSTALL, false);

                    startActivity(null, SetLanguageActivity.class);
                    finish();
                    break;
            }
            return false;
        }
    });

    public static final int MSG_FINISH = 101;

    @Override
    public void onDestroy() {
        // Without this, a message still queued when the screen is destroyed would later open
        // SetLanguageActivity.
        mHandler.removeMessages(MSG_FINISH);
        super.onDestroy();
    }
}
