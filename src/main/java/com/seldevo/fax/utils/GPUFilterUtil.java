/*
 * Turns an image file into a bitmap for display, chosen by a filter id. Id 0 only decodes the
 * file. Any other id first draws the decoded image through a fixed color matrix into high-contrast
 * grey, then runs a GPUImage sharpen pass whose strength comes from getBrightness. Each GPU pass
 * builds its own GPUImage on the application context, so no filter state is shared between calls.
 */
package com.seldevo.fax.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.seldevo.common.BaseApplication;
import com.seldevo.common.utils.L;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;

/**
 * 图片滤镜处理，filter的操作基于GPU（GPUImage），从而达到了GPU加速的目的
 */

public class GPUFilterUtil {
    //白黑的
    public final static float[] colormatrix_heibai = {
            0.8F, 1.6F, 0.2F, 0F, -163.9F,
            0.8F, 1.6F, 0.2F, 0F, -163.9F,
            0.8F, 1.6F, 0.2F, 0F, -163.9F,
            0F, 0F, 0F, 1F, 0F
    };


    /**
     * 按滤镜编号处理图片，0 为原图，其余为黑白图再加锐利度
     */
    public static Bitmap handlerFilter(String imgPath, int filterId) {
        // Id 0 skips every filter, so the result is null when the file does not decode.
        if (filterId == 0) {
            return decodeFile(imgPath);
        }
        // Every id other than 0 takes this path, including negative ids and ids above 5, which
        // getBrightness maps to 0.
        return getBWImage(imgPath, getBrightness(filterId));
    }

    public static Bitmap getBWImage(String filePath, float brightness) {
        // A file that does not decode gives null, as filter id 0 does.
        Bitmap source = GPUFilterUtil.decodeFile(filePath);
        if (source == null) {
            return null;
        }
        Bitmap bitmap = getBWImage(source);
        //锐利度
        GPUImage mGPUImage = new GPUImage(BaseApplication.mContext);
        mGPUImage.setImage(bitmap);
        // The value from getBrightness is the sharpen strength: id 1 gives 0 and id 5 gives 2.0.
        mGPUImage.setFilter(new GPUImageSharpenFilter(brightness));
        return mGPUImage.getBitmapWithFilterApplied();
    }


    public static Bitmap getBWImage(Bitmap bitmap) {
        // The output is always ARGB_8888 at the source size, whatever the source config, and the
        // source bitmap is left unchanged.
        Bitmap bmap = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Canvas canvas = new Canvas(bmap);
        // Each colour channel becomes 0.8R + 1.6G + 0.2B − 163.9, so all three end up equal (grey)
        // with raised contrast, and Android clamps each result to 0..255. For example, grey 128
        // gives about 169, grey 63 gives about 0, and white gives 499, which clamps to 255; the
        // last row keeps alpha.
        paint.setColorFilter(new ColorMatrixColorFilter(colormatrix_heibai));
        canvas.drawBitmap(bitmap, 0, 0, paint);

        return bmap;
    }

    /**
     * 设置图片亮度
     */

    private static Bitmap setImageBrightness(Bitmap bitmap, int brightness) {
        GPUImage mGPUImage = new GPUImage(BaseApplication.mContext);
        mGPUImage.setImage(bitmap);
        // The percent-style int is scaled, so 50 becomes 0.5.
        mGPUImage.setFilter(new GPUImageBrightnessFilter((float) brightness / 100));
        return mGPUImage.getBitmapWithFilterApplied();
    }


    public static Bitmap convertToBlackWhite(Bitmap bmp) {
        int width = bmp.getWidth(); // 获取位图的宽
        int height = bmp.getHeight(); // 获取位图的高
        int[] pixels = new int[width * height]; // 通过位图的大小创建像素点数组

        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        // Every output pixel is forced opaque, so any transparency in the input is lost.
        int alpha = 0xFF << 24;
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int grey = pixels[width * i + j];

                int red = ((grey & 0x00FF0000) >> 16);
                int green = ((grey & 0x0000FF00) >> 8);
                int blue = (grey & 0x000000FF);

                // The weights add up to 1, so the result stays in 0..255 and cannot spill into the
                // neighbouring channel bits. For example, pure red 255 gives 76.
                grey = (int) ((float) red * 0.3 + (float) green * 0.59 + (float) blue * 0.11);
                grey = alpha | (grey << 16) | (grey << 8) | grey;
                pixels[width * i + j] = grey;
            }
        }
        Bitmap newBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        newBmp.setPixels(pixels, 0, width, 0, 0, width, height);
        return newBmp;
    }

    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * When either side is larger than requested, the result is the smaller of the two rounded
     * ratios; both branches compute the same minimum. For example, 4000x3000 against 1000x1000
     * gives min(3, 4) = 3. A side well under its request rounds to 0 and can pull the result to 0.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 图片的原始高度和宽度
        int height = options.outHeight;
        int width = options.outWidth;

        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            if (width > height) {
                inSampleSize = Math.min(Math.round((float) height / (float) reqHeight),
                        Math.round((float) width / (float) reqWidth));
            } else {
                inSampleSize = Math.min(Math.round((float) width / (float) reqWidth),
                        Math.round((float) height / (float) reqHeight));
            }
            L.i("XXX", "inSampleSize === >>> " + inSampleSize);
        }

        return inSampleSize;
    }


    /**
     * Ids 1 to 5 map to 0, 0.5, 1.0, 1.5 and 2.0; every other id maps to 0.
     */
    private static float getBrightness(int filterId) {
        float brightness;
        if (filterId == 1) {
            brightness = 0f;
        } else if (filterId == 2) {
            brightness = 0.5f;
        } else if (filterId == 3) {
            brightness = 1.0f;
        } else if (filterId == 4) {
            brightness = 1.5f;
        } else if (filterId == 5) {
            brightness = 2.0f;
        } else {
            brightness = 0.0f;
        }
        return brightness;
    }

}
