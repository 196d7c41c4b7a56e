/*
 * Zooms and pans by changing the view's own scale and translation properties, not an image matrix.
 * A ScaleGestureDetector, fed every event from onTouchEvent, multiplies the current scale by each
 * pinch step and clamps it to 1x..MAX_SCALE. One-finger moves shift the view by the raw screen
 * delta since the previous event, which mLastX/mLastY keep, clamped so the scaled view still
 * covers its bounds. Lifting a finger at 1x clears any leftover offset through reset().
 */
package com.seldevo.fax.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that two fingers zoom (1x to 4x) and one finger then pans; reset() undoes both.
 */
public class PinchImageView extends AppCompatImageView {
    private static final float MAX_SCALE = 4f;

    private final ScaleGestureDetector mScaleDetector;
    private float mLastX, mLastY;

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Example: at 3.5x a step factor of 1.5 gives 5.25, clamped to 4; a shrinking step
                // at 1x stays at 1.
                float scale = Math.max(1f, Math.min(MAX_SCALE, getScaleX() * detector.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    public void reset() {
        setScaleX(1f);
        setScaleY(1f);
        setTranslationX(0f);
        setTranslationY(0f);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && getScaleX() > 1f) {
            // Panning is limited so the zoomed image still covers the view.
            float limitX = getWidth() * (getScaleX() - 1f) / 2f;
            // Example: width 400 at 2x gives limitX = 400 * 1 / 2 = 200, so the translation stays
            // within -200..200.
            float limitY = getHeight() * (getScaleY() - 1f) / 2f;
            setTranslationX(Math.max(-limitX, Math.min(limitX, getTranslationX() + event.getRawX() - mLastX)));
            setTranslationY(Math.max(-limitY, Math.min(limitY, getTranslationY() + event.getRawY() - mLastY)));
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && getScaleX() <= 1f) {
            reset();
        }
        // Raw screen coordinates are used because translating the view would shift view-local
        // coordinates under the finger. They are stored on every event, DOWN included, so the
        // first move's delta starts at the touch point.
        mLastX = event.getRawX();
        mLastY = event.getRawY();
        // Always consumes the event, so the move and up events of the gesture keep arriving here.
        return true;
    }
}
