/*
 * Custom view that draws a white disc inside a grey ring, with a blue arc over the ring in
 * proportion to mProgress. autoUpProgress and reset change the progress and request a redraw, and
 * onDraw reads it on each pass.
 */
package com.seldevo.fax.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The round capture button. Its ring fills one step per autoUpProgress, until isMaxProgress.
 */
public class CircleButton extends View {
    private static final int MAX_PROGRESS = 100;
    /**
     * Twenty calls to autoUpProgress take the ring from 0 to full.
     */
    private static final int STEP = 5;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRing = new RectF();
    private int mProgress;

    public CircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        mPaint.setStrokeWidth(8f);
    }

    public boolean isMaxProgress() {
        return mProgress >= MAX_PROGRESS;
    }

    public void autoUpProgress() {
        // Capped at MAX_PROGRESS, so further calls leave the ring full.
        mProgress = Math.min(MAX_PROGRESS, mProgress + STEP);
        invalidate();
    }

    public void reset() {
        mProgress = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r - 12f, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        // Inset by 4px, half of the 8px stroke width, so the stroke stays inside the view's
        // bounds.
        mRing.set(getWidth() / 2f - r + 4f, getHeight() / 2f - r + 4f, getWidth() / 2f + r - 4f, getHeight() / 2f + r - 4f);
        mPaint.setColor(Color.GRAY);
        canvas.drawOval(mRing, mPaint);
        mPaint.setColor(Color.parseColor("#5FB6FF"));
        // Starts at the top (-90°) and sweeps clockwise; at progress 35 the arc spans 360 × 35 /
        // 100 = 126°.
        canvas.drawArc(mRing, -90f, 360f * mProgress / MAX_PROGRESS, false, mPaint);
    }
}
