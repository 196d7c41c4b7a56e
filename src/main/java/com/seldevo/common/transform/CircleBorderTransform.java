/*
 * Glide transformation that crops an image to a circle sized to the smaller requested side and
 * surrounds it with a white border 3 dp wide. The image is scaled to cover the inner circle and
 * drawn through it with SRC_IN. A full circle in the border colour is then drawn beneath it with
 * DST_OVER, so the colour shows only in the outer ring. equals, hashCode and the disk cache key
 * all include width and colour, so Glide keeps results with different borders apart.
 */
package com.seldevo.common.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.seldevo.common.utils.ScreenUtil;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * 圆形裁剪带边框
 */

public class CircleBorderTransform extends BitmapTransformation {
    /**
     * The class name, fed into both the cache key and the hash code.
     */
    private final String ID = getClass().getName();

    private final float borderWidth;
    private final int borderColor;

    public CircleBorderTransform(Context context) {
        // 3 dp converted to pixels by ScreenUtil, so the ring keeps its width across screen
        // densities.
        this.borderWidth = ScreenUtil.dip2px(context, 3f);
        this.borderColor = Color.parseColor("#ffffff");
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The output is always square; a 200x300 target gives size 200 and radius 100.
        int size = Math.min(outWidth, outHeight);
        float radius = size / 2f;

        int width = toTransform.getWidth();
        int height = toTransform.getHeight();

        // 计算缩放比例
        float scale = Math.max((size - 2 * borderWidth) / (float) width, (size - 2 * borderWidth) / (float) height);

        // Example with size 200, a 9 px border and a 400x200 image: inner size is 182 and scale is
        // max(0.455, 0.91) = 0.91. That gives 364x182 placed at left -82 and top 9, covering the
        // inner circle and cropping the sides.
        float scaleWidth = width * scale;
        float scaleHeight = height * scale;
        // 居中位置
        float left = (size - scaleWidth) / 2;
        float top = (size - scaleHeight) / 2;

        // Glide's pool returns a bitmap of transparent pixels, so the compositing below starts
        // from an empty canvas.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(result);

        Paint paint = new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG
                | Paint.ANTI_ALIAS_FLAG);
        paint.setColor(borderColor);

        RectF rectF = new RectF(left, top, left + scaleWidth, top + scaleHeight);

        // This disc of the inner radius works only as a mask; SRC_IN keeps image pixels where the
        // disc lies and replaces the disc's colour.
        canvas.drawCircle(radius, radius, radius - borderWidth, paint);
        // Set only after the disc is drawn, so the mask itself is painted normally.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(toTransform, null, rectF, paint);


        //底层用边框颜色填充整个圆形区域(DST_OVER，绘制在已有图像之下)，形成边框
        Paint canvasPaint = new Paint(Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
        canvasPaint.setColor(borderColor);
        canvasPaint.setStyle(Paint.Style.FILL);
        canvasPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        // Drawn under the existing pixels at full radius, it fills the ring between radius minus
        // border and radius. It also fills any transparent areas of the image inside the circle
        // with the border colour.
        canvas.drawCircle(radius,radius,radius,canvasPaint);

        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // The 8-byte buffer holds two floats, the width and the colour widened from int to float.
        messageDigest.update(ByteBuffer.allocate(8).putFloat(borderWidth).putFloat(borderColor).array());
    }

    @Override
    public boolean equals(Object o) {
        if(o instanceof CircleBorderTransform){
            CircleBorderTransform other = (CircleBorderTransform) o;
            return this.borderColor == other.borderColor && this.borderWidth == other.borderWidth;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Width, colour and ID are chained in turn, so instances equal by equals get the same
        // hash.
        int result = Util.hashCode(borderWidth);
        result = Util.hashCode(borderColor, result);
        result = Util.hashCode(ID.hashCode(), result);
        return result;
    }
}
