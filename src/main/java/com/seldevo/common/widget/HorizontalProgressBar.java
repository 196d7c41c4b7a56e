/*
 * Draws a ProgressBar as a horizontal line split by a text label, all centred vertically: the
 * reached part on the left, then the progress value with a percent sign, then the unreached part
 * on the right. XML attributes read in the constructor override the dp and sp defaults. onMeasure
 * stores the usable width in mRealWidth, and onDraw lays out the line and the label from that
 * width using one shared Paint.
 */
package com.seldevo.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.seldevo.common.R;

/**
 * 水平进度条
 * 左右可自定义边框颜色，宽度，和中间文字
 */

public class HorizontalProgressBar extends ProgressBar {

    /**
     * 前一段的颜色
     */
    protected int mReachColor = DEFAULT_REACH_COLOR;
    /**
     * 后一段的颜色
     */
    protected int mUnReachColor = DEFAULT_UNREACH_COLOR;
    /**
     * 前一段的高度
     */
    protected int mReachHeight = dp2px(DEFAULT_REACH_HEIGHT);
    /**
     * 后一段的高度
     */
    protected int mUnReachHeight = dp2px(DEFAULT_UNREACH_HEIGHT);
    /**
     * 文字的颜色
     */
    protected int mTextColor = DEFAULT_TEXT_COLOR;
    /**
     * 文字的大小
     */
    protected int mTextSize = sp2px(DEFAULT_TEXT_SIZE);
    /**
     * 字体和两边的距离
     */
    protected int mTextOffset = dp2px(DEFAULT_TEXT_OFFSET);

    /**
     * 默认高度宽度 dp
     */
    private static final int DEFAULT_REACH_HEIGHT = 1;
    /**
     * These are compile-time constants, so the instance field initializers above can use them even
     * though they are declared later. Those initializers convert dp and sp through the view's
     * resources during construction.
     */
    private static final int DEFAULT_UNREACH_HEIGHT = 1;

    /**
     * 默认左右边框颜色
     */
    private static final int DEFAULT_REACH_COLOR = 0xFF24F569;
    private static final int DEFAULT_UNREACH_COLOR = 0xFFC0C0C0;
    /**
     * 默认文字偏移量，默认字体颜色
     */
    private static final int DEFAULT_TEXT_OFFSET = 5;
    private static final int DEFAULT_TEXT_COLOR = 0xFF24F569;
    /**
     * 默认字体大小
     */
    private static final int DEFAULT_TEXT_SIZE = 12;

    /**
     * Shared by every segment and by the label, so onDraw sets the colour and stroke width before
     * each use. Its text size is set once in the constructor and also drives the label height in
     * measureHeight.
     */
    protected Paint mPaint = new Paint();
    private int mRealWidth;

    public HorizontalProgressBar(Context context) {
        this(context, null);
    }

    public HorizontalProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalProgressBar(Context context, AttributeSet attrs, int defAttr) {
        super(context, attrs, defAttr);

        //加载自定义属性
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.HorizontalProgressBar);
        //初始化默认参数
        mReachColor = ta.getColor(R.styleable.HorizontalProgressBar_progressbar_reach_color, mReachColor);
        mUnReachColor = ta.getColor(R.styleable.HorizontalProgressBar_progressbar_unreach_color, mUnReachColor);
        mReachHeight = (int) ta.getDimension(R.styleable.HorizontalProgressBar_progressbar_reach_height, mReachHeight);
        mUnReachHeight = (int) ta.getDimension(R.styleable.HorizontalProgressBar_progressbar_unreach_height, mUnReachHeight);
        mTextColor = ta.getColor(R.styleable.HorizontalProgressBar_progressbar_text_color, mTextColor);
        mTextSize = (int) ta.getDimension(R.styleable.HorizontalProgressBar_progressbar_text_size, mTextSize);
        mTextOffset = (int) ta.getDimension(R.styleable.HorizontalProgressBar_progressbar_text_offset, mTextOffset);
        ta.recycle();

        // Set here so that measureHeight and onDraw both measure text at the configured size.
        mPaint.setTextSize(mTextSize);
    }

    /**
     * 测量大小
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //设置布局参数
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Width comes from the spec whatever its mode, so wrap_content fills the size the parent
        // offers.
        int height = measureHeight(heightMeasureSpec);

        setMeasuredDimension(width, height);
        //设置边界宽度
        mRealWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();

    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // The label is the raw progress value followed by a percent sign, so it reads as a
        // percentage when max is 100.
        String text = getProgress() + "%";
        int textWidth = (int) mPaint.measureText(text);
        // Fraction of the bar that is reached. Example: mRealWidth 300, progress 40 and max 100
        // put the label at x 120.
        float radio = getProgress() * 1.0f / getMax();
        float progressPosX = mRealWidth * radio;

        //终点
        boolean noNeedUnReach = false;
        //如果文字超出右边界
        if (progressPosX + textWidth > mRealWidth) {
            progressPosX = mRealWidth - textWidth;
            noNeedUnReach = true;
        }
        //移动位置，并把坐标原点设置到垂直居中
        canvas.save();
        // After this call, x 0 is the left padding edge and y 0 is the vertical middle, so every
        // line is drawn at y 0.
        canvas.translate(getPaddingLeft(), getMeasuredHeight() / 2);
        //需要覆盖 paint
        mPaint.setColor(mReachColor);
        mPaint.setStrokeWidth(mReachHeight);
        // The reached line stops half the text offset before the label.
        canvas.drawLine(0, 0, progressPosX - mTextOffset / 2, 0, mPaint);

        mPaint.setColor(mTextColor);
        // ascent is negative, so this baseline puts the vertical centre of the text on y 0.
        float y = -(mPaint.descent() + mPaint.ascent()) / 2;
        canvas.drawText(text, progressPosX, y, mPaint);
        if (!noNeedUnReach) {
            mPaint.setColor(mUnReachColor);
            mPaint.setStrokeWidth(mUnReachHeight);
            // Starts after the label plus half the offset and runs to the right edge of the
            // content.
            canvas.drawLine(progressPosX + textWidth + mTextOffset / 2, 0, mRealWidth, 0, mPaint);
        }
        // Restores the untranslated canvas saved above.
        canvas.restore();
    }

    /**
     * 测量高度
     *
     * @param heightMeasureSpec
     * @return
     */
    private int measureHeight(int heightMeasureSpec) {
        int result;
        //父容器传递过来的值
        int modeH = MeasureSpec.getMode(heightMeasureSpec);
        int sizeH = MeasureSpec.getSize(heightMeasureSpec);
        // Exact and unspecified modes use the given size as it is.
        if (modeH == MeasureSpec.EXACTLY || modeH == MeasureSpec.UNSPECIFIED) {
            //如果是精确值
            result = sizeH;
        } else if (modeH == MeasureSpec.AT_MOST) {
            //如果是wrap_content
            //计算出实际的高度
            int textHeight = (int) (mPaint.descent() - mPaint.ascent());
            // For wrap_content the height is the padding plus the largest of the two line heights
            // and the text height; the spec's upper bound is not applied here.
            result = getPaddingTop() + getPaddingBottom() + Math.max(Math.max(mReachHeight, mUnReachHeight), textHeight);
        } else {
            result = 0;
        }

        return result;
    }

    /**
     * dp 转化为px
     *
     * @param dpVal
     * @return
     */
    protected int dp2px(int dpVal) {
        // The float result is truncated, so 5 dp at density 2.75 (13.75 px) becomes 13 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal,
                getResources().getDisplayMetrics());
    }

    /**
     * sp转化为px
     *
     * @param spVal
     * @return
     */
    protected int sp2px(int spVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal,
                getResources().getDisplayMetrics());
    }
}
