/*
 * Watches touches to the first child. detectPull decides once per gesture whether the touch is an
 * edge pull in an allowed direction, and from then on the layout intercepts the gesture. While
 * pulling, the child is shifted by half the finger travel. On release it springs back, and a long
 * enough pull shows the progress bar on that side and calls the listener. A refresh in progress
 * blocks new pulls until setRefreshing(false), and so does a missing listener.
 */
package com.library.widget.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Wraps one scrolling child. Pulling it down at its top or up at its bottom by more than 64dp
 * starts a refresh: a progress bar shows on that side until setRefreshing(false).
 */
public class RefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onPullDownToRefresh();

        void onPullUpToRefresh();
    }

    /**
     * TOP allows only pull-down, BOTTOM only pull-up, BOTH either.
     */
    private RefreshLayoutDirection mDirection = RefreshLayoutDirection.BOTH;
    private OnRefreshListener mListener;
    private boolean mRefreshing;
    private final ProgressBar mProgress;
    private final int mTouchSlop;
    /**
     * Distance that the halved pull must reach, so density 3 gives 192px.
     */
    private final int mTrigger;
    private float mDownY;
    /**
     * 1 while pulling down, -1 while pulling up, 0 otherwise.
     */
    private int mPull;

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTrigger = (int) (64 * context.getResources().getDisplayMetrics().density);
        mProgress = new ProgressBar(context);
        mProgress.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added after the XML children, so child 0 stays the scrolling view and the bar draws
        // above it. This happens only when the layout is inflated from XML.
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setDirection(RefreshLayoutDirection direction) {
        mDirection = direction;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        // Hiding the bar and clearing the flag together is what lets the next pull be detected.
        mProgress.setVisibility(refreshing ? VISIBLE : GONE);
    }

    /**
     * The child must exist before any pull is checked.
     */
    private View target() {
        return getChildAt(0);
    }

    /**
     * Shared by interception and touch handling. A down resets the gesture, and the first move
     * past the touch slop fixes the direction for the rest of the gesture. canScrollVertically(-1)
     * being false means the child is at its top, and canScrollVertically(1) being false means it
     * is at its bottom.
     */
    private boolean detectPull(MotionEvent ev) {
        if (mRefreshing || mListener == null)
            return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mPull = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mPull == 0) {
            float dy = ev.getY() - mDownY;
            if (dy > mTouchSlop && mDirection != RefreshLayoutDirection.BOTTOM && !target().canScrollVertically(-1)) {
                mPull = 1;
            } else if (dy < -mTouchSlop && mDirection != RefreshLayoutDirection.TOP && !target().canScrollVertically(1)) {
                mPull = -1;
            }
        }
        return mPull != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once a pull is detected the layout takes over the gesture from the child.
        return detectPull(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!detectPull(ev))
            return true;
        // The movement is halved: a 400px finger move shifts the child 200px. With a 192px trigger
        // the finger must travel 384px.
        float dy = (ev.getY() - mDownY) / 2;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Clamping stops the child from moving the opposite way when the finger goes back
                // past its start.
                target().setTranslationY(mPull > 0 ? Math.max(0, dy) : Math.min(0, dy));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                target().setTranslationY(0);
                // Keeps the direction before clearing it so the trigger check below can still use
                // it.
                int pull = mPull;
                mPull = 0;
                // dy times pull is positive only in the pull's own direction. A cancel never
                // triggers a refresh.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && dy * pull >= mTrigger) {
                    ((LayoutParams) mProgress.getLayoutParams()).gravity =
                            Gravity.CENTER_HORIZONTAL | (pull > 0 ? Gravity.TOP : Gravity.BOTTOM);
                    // The gravity change only takes effect after a new layout pass.
                    mProgress.requestLayout();
                    // Set before the callback, so isRefreshing is already true inside it and new
                    // pulls are blocked.
                    setRefreshing(true);
                    if (pull > 0) {
                        mListener.onPullDownToRefresh();
                    } else {
                        mListener.onPullUpToRefresh();
                    }
                }
                break;
        }
        return true;
    }
}
