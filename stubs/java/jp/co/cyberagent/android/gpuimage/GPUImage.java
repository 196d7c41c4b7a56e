package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Stand-in for GPUImage, which renders its filters through OpenGL ES, which the host lacks. The
 * filter is applied to the image on the CPU instead.
 */
public class GPUImage {
    private Bitmap mImage;
    private GPUImageFilter mFilter;

    public GPUImage(Context context) {
    }

    public void setImage(Bitmap bitmap) {
        mImage = bitmap;
    }

    public void setFilter(GPUImageFilter filter) {
        mFilter = filter;
    }

    /** A new bitmap; without a filter, a copy of the image. */
    public Bitmap getBitmapWithFilterApplied() {
        if (mFilter == null) return mImage.copy(Bitmap.Config.ARGB_8888, true);
        int w = mImage.getWidth();
        int h = mImage.getHeight();
        int[] pixels = new int[w * h];
        mImage.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] out = mFilter.apply(pixels, w, h);
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
    }
}
