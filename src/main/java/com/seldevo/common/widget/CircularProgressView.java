/*
 * Draws a ring-shaped progress indicator with three parts: a full background circle, a progress
 * arc that starts at the top and runs clockwise, and a round knob at the end of the arc. The
 * constructor builds the paints from XML attributes. onMeasure fits the arc rectangle and the knob
 * radius to the measured size and applies any gradient shader. onDraw turns mProgress, on a 0 to
 * 1000 scale, into angles. Each setter changes the shared paints or the progress and calls
 * invalidate, so the next draw uses the new values.
 */
package com.seldevo.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.seldevo.common.R;

public class CircularProgressView extends View {
    private Paint progressPaint;
    private Paint progressPaint2;
    private Paint mProgPaint;
    private Paint mBackPaint;
    private int centerX;
    private int centerY;
    /**
     * Radius of the circle the knob travels on, measured from the view centre rather than from the
     * padded arc rectangle; onMeasure sets it.
     */
    private int circleRadius;
    /**
     * Progress on a 0 to 1000 scale, where 1000 sweeps the full 360 degrees.
     */
    private float mProgress;

    /**
     * Gradient colours for the progress arc, or null when the arc uses a solid colour; onMeasure
     * rebuilds the shader from this array on every measure pass.
     */
    private int[] mColorArray;
    /**
     * Bounds of the background arc and the progress arc. It is created in onMeasure, so onDraw
     * relies on a measure pass having run first.
     */
    private RectF mRectF;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every attribute must be read before a.recycle() runs at the end of the constructor.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressView);
        mBackPaint = new Paint();
        mBackPaint.setStyle(Paint.Style.STROKE);
        mBackPaint.setStrokeCap(Paint.Cap.ROUND);
        mBackPaint.setAntiAlias(true);
        mBackPaint.setDither(true);
        mBackPaint.setStrokeWidth(a.getDimension(R.styleable.CircularProgressView_backWidth, 2f));
        mBackPaint.setColor(a.getColor(R.styleable.CircularProgressView_progbgColor, Color.parseColor("#00000000")));


        mProgPaint = new Paint();
        mProgPaint.setStyle(Paint.Style.STROKE);
        mProgPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgPaint.setAntiAlias(true);
        mProgPaint.setDither(true);
        mProgPaint.setStrokeWidth(a.getDimension(R.styleable.CircularProgressView_progWidth, 5f));
        mProgPaint.setColor(a.getColor(R.styleable.CircularProgressView_progColor, Color.BLUE));

        progressPaint = new Paint();
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setAntiAlias(true);
        progressPaint.setDither(true);
        progressPaint.setStrokeWidth(a.getDimension(R.styleable.CircularProgressView_progWidth, 10f));
        progressPaint.setColor(Color.WHITE);

        progressPaint2 = new Paint();
        progressPaint2.setStyle(Paint.Style.FILL);
        progressPaint2.setStrokeCap(Paint.Cap.ROUND);
        progressPaint2.setAntiAlias(true);
        progressPaint2.setDither(true);
        progressPaint2.setStrokeWidth(a.getDimension(R.styleable.CircularProgressView_progWidth, 10f));
        progressPaint2.setColor(Color.parseColor("#FFE45B"));

        int startColor = a.getColor(R.styleable.CircularProgressView_progStartColor, Color.WHITE);
        int endColor = a.getColor(R.styleable.CircularProgressView_progFirstColor, Color.WHITE);
        // The gradient is used only when both attributes are set to something other than white,
        // because white is the default that stands for an unset attribute. Otherwise the arc keeps
        // the solid progColor.
        if (startColor != Color.WHITE && endColor != Color.WHITE) {
            mColorArray = new int[]{startColor, endColor};
        } else {
            mColorArray = null;
        }

        // The progress attribute is read as an integer and stored on the 0 to 1000 scale.
        mProgress = a.getInteger(R.styleable.CircularProgressView_progress, 0);

        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        // Subtracting the thicker stroke keeps the stroke, which straddles the path, inside the
        // content area. Example: a 200 by 200 view with no padding and strokes of 2 and 5 gives a
        // diameter of 195, a left and top of (200 - 195) / 2 = 2, and a rectangle from 2 to 197.
        int diameter = (int) (Math.min(width, height) -
                Math.max(mBackPaint.getStrokeWidth(), mProgPaint.getStrokeWidth()));

        int left = getPaddingLeft() + (width - diameter) / 2;
        int top = getPaddingTop() + (height - diameter) / 2;
        mRectF = new RectF(left, top, left + diameter, top + diameter);
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;
        circleRadius = Math.min(getMeasuredWidth(), getMeasuredHeight()) / 2;
        // The 28 matches the outer knob radius drawn in onDraw. A 200 px square view gives the
        // knob an orbit radius of 100 - 28 = 72.
        circleRadius = circleRadius - 28;
        if (mColorArray == null || mColorArray.length <= 1) {
            return;
        }
        // The gradient runs vertically from y 0 to a y equal to the measured width, and mirrors
        // beyond that.
        mProgPaint.setShader(new LinearGradient(0, 0, 0, getMeasuredWidth(), mColorArray,
                null, Shader.TileMode.MIRROR));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(mRectF, 0f, 360f, false, mBackPaint);
        // A start angle of 270 is twelve o'clock and the sweep is 360 * mProgress / 1000. Progress
        // 250 therefore draws a quarter arc that ends at three o'clock.
        canvas.drawArc(mRectF, 270f, 360.0f * mProgress / 1000, false, mProgPaint);
        progressPaint.setStrokeWidth(10);
        progressPaint.setStyle(Paint.Style.FILL);
        // Converts the end angle of the arc to radians, shifted by -90 degrees so that zero
        // progress points up. Example: progress 250 gives 90 - 90 = 0 degrees, which places the
        // knob at (centerX + circleRadius, centerY).
        float angle = (float) ((360.0f * mProgress / 1000 - 90) / 2 / 180 * 2 * Math.PI);
        float x = centerX + circleRadius * (float) Math.cos(angle);
        float y = centerY + circleRadius * (float) Math.sin(angle);
        // No knob is drawn at zero progress, so an empty ring shows only the background circle.
        if (mProgress != 0) {
            // The 28 px yellow disc is drawn first and the 20 px white disc over it, which leaves
            // an 8 px yellow rim.
            canvas.drawCircle(x, y, 28, progressPaint2);
            canvas.drawCircle(x, y, 20, progressPaint);
        }

    }

    public float getProgress() {
        return mProgress;
    }

    /**
     * Takes the same 0 to 1000 scale as the progress attribute. Values are not clamped.
     */
    public void setProgress(float progress) {
        this.mProgress = progress;
        invalidate();
    }

    public void setBackWidth(int mBackWidth) {
        this.mBackPaint.setStrokeWidth(mBackWidth);
        invalidate();
    }

    public void setBackColor(String mBackColor) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        this.mBackPaint.setColor(Color.parseColor(mBackColor));
        invalidate();
    }

    public void setProgWidth(int mProgWidth) {
        this.mProgPaint.setStrokeWidth(mProgWidth);
        invalidate();
    }

    public void setProgColor(String mProgColor) {
        this.mProgPaint.setColor(Color.parseColor(mProgColor));
        // A shader overrides the paint colour, so it must be cleared for the solid colour to show,
        // and the gradient colours dropped so that onMeasure does not build it again.
        this.mProgPaint.setShader(null);
        mColorArray = null;
        invalidate();
    }

    /**
     * startColor and endColor are colour resource ids, resolved through ContextCompat. The shader
     * is built from the current measured width, and onMeasure rebuilds it from mColorArray on the
     * next layout.
     */
    public void setProgColor(int startColor, int endColor) {
        mColorArray = new int[]{ContextCompat.getColor(getContext(), startColor),
                ContextCompat.getColor(getContext(), endColor)};
        mProgPaint.setShader(new LinearGradient(0,
                0, 0, getMeasuredWidth(), mColorArray, null, Shader.TileMode.MIRROR));
        invalidate();
    }

    public void setProgColor(int[] colors) {
        if (colors == null) {
            return;
        }
        int length = colors.length;
        // A null array or one with fewer than two entries leaves the current shader and colours
        // unchanged, because a gradient needs at least two colours.
        if (length < 2) {
            return;
        }
        mColorArray = new int[length];
        for (int i = 0; i < colors.length; i++) {
            mColorArray[i] = ContextCompat.getColor(getContext(), colors[i]);
        }

        mProgPaint.setShader(new LinearGradient(0, 0, 0,
                getMeasuredWidth(), mColorArray, null, Shader.TileMode.MIRROR));
        invalidate();
    }

}
