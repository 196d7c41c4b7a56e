/*
 * Draws a filled circle in one color and, while selected, an outline ring around it. The ring sits
 * at the view's edge and the fill shrinks by 4 dp, leaving a gap. setSelect triggers a redraw, and
 * setCircleColor recolors both paints.
 */
package com.seldevo.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import com.seldevo.common.utils.ScreenUtil

// 有外围环的圆视图
class CustomCircleView : View {
    /**
     * Property initializers run after super() and before each constructor body, so context is
     * available here.
     */
    private val mRingWidth = ScreenUtil.dip2px(context, 2f) // 外环宽度
    /**
     * Starts at 0, which is fully transparent, until setCircleColor is called.
     */
    private var mCircleColor: Int = 0            // 圆形颜色
    private var mSelected: Boolean = false             // 是否选中

    private val mPaintRing: Paint// 外环画笔
    private val mPaintCircle: Paint// 圆形画笔

    constructor(context: Context) : super(context) {
        mPaintRing = Paint()
        mPaintRing.strokeWidth = mRingWidth.toFloat()
        mPaintRing.color = mCircleColor
        mPaintRing.isAntiAlias = true
        mPaintRing.style = Paint.Style.STROKE

        mPaintCircle = Paint()
        mPaintCircle.color = mCircleColor
        mPaintCircle.isAntiAlias = true
        mPaintCircle.style = Paint.Style.FILL // 充满
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        mPaintRing = Paint()
        mPaintRing.strokeWidth = mRingWidth.toFloat()
        mPaintRing.color = mCircleColor
        mPaintRing.isAntiAlias = true
        mPaintRing.style = Paint.Style.STROKE

        mPaintCircle = Paint()
        mPaintCircle.color = mCircleColor
        mPaintCircle.isAntiAlias = true
        mPaintCircle.style = Paint.Style.FILL // 充满
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mPaintRing = Paint()
        mPaintRing.strokeWidth = mRingWidth.toFloat()
        mPaintRing.color = mCircleColor
        mPaintRing.isAntiAlias = true
        mPaintRing.style = Paint.Style.STROKE

        mPaintCircle = Paint()
        mPaintCircle.color = mCircleColor
        mPaintCircle.isAntiAlias = true
        mPaintCircle.style = Paint.Style.FILL // 充满
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        // Both center coordinates come from the width, so a square view is assumed.
        val r = width / 2f
        var cr = r

        if (mSelected) { // 选中时画外环
            // Half the stroke is subtracted so the ring stays inside the view: with width 100 px
            // and a 4 px ring, br = 48 and the stroke spans 46 to 50.
            val br = r - mRingWidth / 2
            canvas?.drawCircle(r, r, br, mPaintRing)
            // At density 2 the fill radius becomes 50 - 8 = 42, leaving a 4 px gap inside the
            // ring.
            cr = r - ScreenUtil.dip2px(context, 4f).toFloat()
        }

        canvas?.drawCircle(r, r, cr, mPaintCircle)
    }

    // 设置颜色
    fun setCircleColor(color: Int): CustomCircleView {
        // No invalidate is called here, so the new color appears on the next redraw. The method
        // returns this for chaining.
        mCircleColor = color
        mPaintRing.color = color
        mPaintCircle.color = color
        return this
    }

    // 选择
    fun setSelect(selected: Boolean) {
        mSelected = selected
        invalidate()
    }

}
