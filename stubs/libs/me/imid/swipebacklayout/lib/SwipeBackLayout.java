/*
 * Unlike the library, this stub finishes only on a release past a third of the width and ignores
 * the release velocity. It also has no bottom edge.
 */
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the SwipeBackLayout library's layout (not served for android.support), written
 * from its callers. A drag that starts within 20dp of a tracked edge moves the screen with the
 * finger; released past a third of the width, it finishes the activity. The uncovered part is
 * painted with the scrim colour, fading as the screen moves away.
 */
public class SwipeBackLayout extends FrameLayout {

    public static final int EDGE_LEFT = 1;
    public static final int EDGE_RIGHT = 2;

    private Activity mActivity;
    private View mContent;
    private int mEdges = EDGE_LEFT;
    private int mScrimColor = 0x99000000;
    private boolean mEnable = true;
    private final int mEdgeSize;
    private final int mTouchSlop;
    /**
     * The edge the current drag started from, 0 when none.
     */
    private int mDragEdge;
    private boolean mDragging;
    private float mDownX;
    private float mDownY;

    public SwipeBackLayout(Context context) {
        super(context);
        mEdgeSize = (int) (20 * context.getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        mEdges = edgeFlags;
    }

    public void setScrimColor(int color) {
        mScrimColor = color;
        invalidate();
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    /**
     * Moves the window's content into this layout.
     */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        mContent = decor.getChildAt(0);
        decor.removeView(mContent);
        addView(mContent);
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mEnable || mContent == null)
            return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                mDragEdge = 0;
                if ((mEdges & EDGE_LEFT) != 0 && mDownX <= mEdgeSize) {
                    mDragEdge = EDGE_LEFT;
                } else if ((mEdges & EDGE_RIGHT) != 0 && mDownX >= getWidth() - mEdgeSize) {
                    mDragEdge = EDGE_RIGHT;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                if (mDragEdge != 0 && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)
                        && (dx > 0) == (mDragEdge == EDGE_LEFT)) {
                    mDragging = true;
                }
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Also reached with no child taking the touch: then the drag is detected here.
        if (!mDragging && !onInterceptTouchEvent(ev))
            return ev.getActionMasked() == MotionEvent.ACTION_DOWN && mDragEdge != 0;
        float dx = ev.getX() - mDownX;
        float offset = mDragEdge == EDGE_LEFT ? Math.max(0, dx) : Math.min(0, dx);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mContent.setTranslationX(offset);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(offset) > getWidth() / 3f) {
                    mActivity.finish();
                } else {
                    mContent.setTranslationX(0);
                    invalidate();
                }
                break;
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        float offset = mContent == null ? 0 : mContent.getTranslationX();
        if (offset != 0 && Color.alpha(mScrimColor) != 0) {
            int alpha = (int) (Color.alpha(mScrimColor) * (1 - Math.abs(offset) / getWidth()));
            canvas.save();
            if (offset > 0) {
                canvas.clipRect(0, 0, offset, getHeight());
            } else {
                canvas.clipRect(getWidth() + offset, 0, getWidth(), getHeight());
            }
            canvas.drawColor((alpha << 24) | (mScrimColor & 0xFFFFFF));
            canvas.restore();
        }
        super.dispatchDraw(canvas);
    }
}
