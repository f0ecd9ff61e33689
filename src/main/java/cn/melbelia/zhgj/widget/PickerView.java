/*
 * A View that draws a list of strings stacked vertically around its centre and scrolls through
 * them when dragged. Its state is mCurIndex plus mOffset. moveBy adds the drag to the offset,
 * steps the index each time the offset passes half an item height and keeps the offset within plus
 * or minus half an item. settle then animates the offset back to zero on release. The listener
 * gets onScrollChanged while dragging when the index changes, and onScrollFinished when a settle
 * ends without being cancelled.
 */
package cn.melbelia.zhgj.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

/**
 * Vertical text picker: drag to move through the items, on release it settles on the nearest one.
 */
public class PickerView extends View {

    private List<String> mData;
    private int mCurIndex;
    /** Drag offset of the current item from the centre, in px. */
    private float mOffset;
    private float mLastY;
    /**
     * Forty density-independent pixels, so 80 px at density 2. Both the row spacing in onDraw and
     * the stepping thresholds in moveBy use it.
     */
    private final float mItemHeight;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mSettle;
    private OnScrollChangedListener mListener;

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mItemHeight = 40 * density;
        mPaint.setTextSize(16 * density);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Starts again at the first item with no offset, without notifying the listener.
     */
    public void setData(List<String> data) {
        mData = data;
        mCurIndex = 0;
        mOffset = 0;
        invalidate();
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        mListener = listener;
    }

    public int getCurIndex() {
        return mCurIndex;
    }

    public String getCurrentSelectText() {
        // Returns null when there is no data or the list is empty, and otherwise the item at
        // mCurIndex.
        return mData == null || mData.isEmpty() ? null : mData.get(mCurIndex);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null) {
            return;
        }
        float centerY = getHeight() / 2f;
        for (int i = 0; i < mData.size(); i++) {
            // Rows sit one item height apart, with the current row at the centre shifted by the
            // drag. For example, with height 200, item height 80, current index 2 and offset 10,
            // row 3 is drawn at y = 100 + 80 + 10 = 190.
            float y = centerY + (i - mCurIndex) * mItemHeight + mOffset;
            float distance = Math.abs(y - centerY) / mItemHeight;
            // Rows more than three item heights from the centre are not drawn.
            if (distance > 3) {
                continue;
            }
            mPaint.setColor(i == mCurIndex ? 0xFF00DCA7 : 0xFF999999);
            // setColor also resets alpha, so alpha must be set after it. Alpha falls linearly from
            // 255 at the centre to int(255 × 0.3) = 76 at 2.1 items, then stays there out to 3
            // items.
            mPaint.setAlpha((int) (255 * Math.max(0.3f, 1 - distance / 3)));
            // ascent is negative, so taking half of ascent plus descent away from y puts the
            // glyphs' vertical middle on y.
            canvas.drawText(mData.get(i), getWidth() / 2f, y - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items it returns false, so the touch sequence is not consumed.
        if (mData == null || mData.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops an unfinished settle and leaves the offset where the finger
                // caught it. That settle's cancel flag keeps it from reporting onScrollFinished.
                if (mSettle != null) {
                    mSettle.cancel();
                }
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only the change since the previous event is applied, because mLastY is updated
                // right after. Moving the finger down gives a positive dy.
                moveBy(event.getY() - mLastY);
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap with no movement still settles, animating from 0 to 0, and so still
                // reports onScrollFinished with the unchanged index.
                settle();
                break;
        }
        // Returning true for every action keeps MOVE and UP events coming after DOWN.
        return true;
    }

    private void moveBy(float dy) {
        int oldIndex = mCurIndex;
        mOffset += dy;
        // Dragging down past half an item moves to the previous item and takes one item height off
        // the offset, so the text stays under the finger. For example, with item height 80 and
        // offset 50 at index 3, the result is index 2 with offset -30.
        while (mOffset > mItemHeight / 2 && mCurIndex > 0) {
            mCurIndex--;
            mOffset -= mItemHeight;
        }
        // This is the mirror case for dragging up: past minus half an item, the next item becomes
        // current and the offset grows by one height.
        while (mOffset < -mItemHeight / 2 && mCurIndex < mData.size() - 1) {
            mCurIndex++;
            mOffset += mItemHeight;
        }
        // At either end the loops stop stepping, and this clamp keeps the list from being pulled
        // more than half an item past the first or last row. For example, offset 70 at index 0
        // with item height 80 becomes 40.
        mOffset = Math.max(-mItemHeight / 2, Math.min(mItemHeight / 2, mOffset));
        // The listener is called once per moveBy with the final index, even if one move stepped
        // over several items.
        if (oldIndex != mCurIndex && mListener != null) {
            mListener.onScrollChanged(mCurIndex);
        }
        invalidate();
    }

    private void settle() {
        // By moveBy's rule the index is already the nearest item, so only the offset moves,
        // reaching zero over 150 ms.
        mSettle = ValueAnimator.ofFloat(mOffset, 0);
        mSettle.setDuration(150);
        mSettle.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mOffset = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mSettle.addListener(new AnimatorListenerAdapter() {
            // On cancel the animator still calls onAnimationEnd afterwards, so this per-animator
            // flag is what keeps a cancelled settle from reporting onScrollFinished.
            private boolean mCancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCancelled && mListener != null) {
                    mListener.onScrollFinished(mCurIndex);
                }
            }
        });
        mSettle.start();
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(int curIndex);

        void onScrollFinished(int curIndex);
    }
}
