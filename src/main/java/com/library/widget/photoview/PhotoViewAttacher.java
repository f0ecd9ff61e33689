/*
 * Drives an image view through its image matrix built from two parts. mBase fits the drawable to
 * the view and is rebuilt by update on each layout change, while mZoom holds the user's pinch and
 * drag in view coordinates. apply combines the two matrices into mDraw and installs the result.
 * Every touch is fed to the pinch and gesture detectors, which change only mZoom, so zoom and pan
 * survive a refit.
 */
package com.library.widget.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Gives an ImageView fit-center display, pinch zoom (1x to 3x), dragging while zoomed and taps.
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    /**
     * The fractions are relative to the view, not to the picture inside it.
     */
    public interface OnPhotoTapListener {
        /**
         * x and y are the tap's place as fractions of the view's width and height.
         */
        void onPhotoTap(View view, float x, float y);
    }

    /**
     * Pinch limits the zoom factor to the range 1 to MAX_SCALE.
     */
    private static final float MAX_SCALE = 3f;

    private final ImageView mView;
    private final Matrix mBase = new Matrix();
    private final Matrix mZoom = new Matrix();
    private final Matrix mDraw = new Matrix();
    private final GestureDetector mGesture;
    private final ScaleGestureDetector mScaleGesture;
    private OnPhotoTapListener mTapListener;

    public PhotoViewAttacher(ImageView view) {
        mView = view;
        view.setScaleType(ImageView.ScaleType.MATRIX);
        view.setOnTouchListener(this);
        view.addOnLayoutChangeListener(this);
        mGesture = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Guards against division by zero before layout. A tap at x 270 in a 540px-wide
                // view reports 0.5.
                if (mTapListener != null && mView.getWidth() > 0 && mView.getHeight() > 0)
                    mTapListener.onPhotoTap(mView, e.getX() / mView.getWidth(), e.getY() / mView.getHeight());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Returning false at 1x leaves drags unhandled, so the picture cannot be panned
                // unless it is zoomed.
                if (getScale() <= 1f)
                    return false;
                // Scroll distances are previous position minus current position, so negating them
                // moves the picture with the finger.
                mZoom.postTranslate(-dx, -dy);
                apply();
                return true;
            }
        });
        mScaleGesture = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                // Clamps the target scale and converts it back to a relative factor. At 2.5x with
                // a gesture factor of 1.5, the target 3.75 is clamped to 3, giving a factor of
                // 1.2.
                float factor = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor())) / scale;
                // Scaling about the focus point keeps the spot between the fingers fixed on
                // screen.
                mZoom.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mTapListener = listener;
    }

    public void setScale(float scale) {
        // Replaces the whole zoom, discarding any pan, and centres it on the view. The value is
        // used as given, without the limits that pinch applies.
        mZoom.setScale(scale, scale, mView.getWidth() / 2f, mView.getHeight() / 2f);
        apply();
    }

    private float getScale() {
        float[] values = new float[9];
        mZoom.getValues(values);
        // Valid because mZoom only ever receives uniform scales and translations, so the X scale
        // is the zoom factor.
        return values[Matrix.MSCALE_X];
    }

    /**
     * Fits the picture into the view, centred.
     */
    void update() {
        Drawable d = mView.getDrawable();
        // Without a drawable, or with a drawable that has no intrinsic size, the base stays
        // identity and the picture is drawn unscaled at the top left.
        mBase.reset();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            // CENTER scales uniformly to fit and centres the result. A 1000 by 500 picture in a
            // 500 by 500 view is scaled to 0.5 and shifted down 125px.
            mBase.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, mView.getWidth(), mView.getHeight()), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    private void apply() {
        mDraw.set(mBase);
        // postConcat applies the fit first and the zoom second, so the zoom acts in view pixels.
        mDraw.postConcat(mZoom);
        mView.setImageMatrix(mDraw);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Both detectors see every event; a pinch and a scroll can act on the same move.
        mScaleGesture.onTouchEvent(event);
        mGesture.onTouchEvent(event);
        // While zoomed, a drag moves the picture instead of the pager around it.
        v.getParent().requestDisallowInterceptTouchEvent(getScale() > 1f);
        // Consuming every touch means the image view's own click handling never runs; taps arrive
        // only through the tap listener.
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Refits on every layout pass that reports a change, not only when the size changes.
        update();
    }
}
