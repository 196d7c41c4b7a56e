/*
 * Holds at most one box, in view coordinates. showBox replaces it and clear removes it, and both
 * request a redraw through postInvalidate, which may be called off the main thread.
 */
package com.seldevo.common.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Drawn over the camera preview: the box of the object the detector found, scaled from frame
 * pixels to the view.
 */
public class GraphicOverlay extends View {
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mBox;
    private float mCornerRadius;

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeWidth(6f);
    }

    /** A mark colour of 0 leaves the box unfilled. */
    public void showBox(Rect box, int frameWidth, int frameHeight, int strokeColor, int markColor, int cornerRadius) {
        // Scales from frame pixels to the view's current size. Example: a 640x480 frame on a
        // 1080x810 view gives 1.6875 on both axes, so a box left edge of 100 lands at 168.75.
        float sx = (float) getWidth() / frameWidth;
        float sy = (float) getHeight() / frameHeight;
        mBox = new RectF(box.left * sx, box.top * sy, box.right * sx, box.bottom * sy);
        mStrokePaint.setColor(strokeColor);
        mMarkPaint.setColor(markColor);
        mCornerRadius = cornerRadius;
        postInvalidate();
    }

    public void clear() {
        mBox = null;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBox == null) return;
        // The fill is drawn first so that the outline goes over it.
        canvas.drawRoundRect(mBox, mCornerRadius, mCornerRadius, mMarkPaint);
        canvas.drawRoundRect(mBox, mCornerRadius, mCornerRadius, mStrokePaint);
    }
}
