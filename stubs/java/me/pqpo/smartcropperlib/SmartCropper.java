package me.pqpo.smartcropperlib;

import android.graphics.Bitmap;
import android.graphics.Point;

/**
 * Stand-in for SmartCropper, whose native edge detector no registry serves. scan finds the pixels
 * that stand out from the colour along the image's border and answers the four outermost corners
 * of that area (left-top, right-top, right-bottom, left-bottom); with nothing found, the image's
 * own corners.
 */
public class SmartCropper {
    private static final int THRESHOLD = 48;

    public static Point[] scan(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        long sum = 0;
        for (int x = 0; x < w; x++) sum += luma(px[x]) + luma(px[(h - 1) * w + x]);
        for (int y = 0; y < h; y++) sum += luma(px[y * w]) + luma(px[y * w + w - 1]);
        int border = (int) (sum / (2L * (w + h)));
        Point lt = null, rt = null, rb = null, lb = null;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (Math.abs(luma(px[y * w + x]) - border) < THRESHOLD) continue;
                if (lt == null) {
                    lt = new Point(x, y); rt = new Point(x, y); rb = new Point(x, y); lb = new Point(x, y);
                }
                if (x + y < lt.x + lt.y) lt.set(x, y);
                if (x - y > rt.x - rt.y) rt.set(x, y);
                if (x + y > rb.x + rb.y) rb.set(x, y);
                if (y - x > lb.y - lb.x) lb.set(x, y);
            }
        }
        if (lt == null) {
            return new Point[]{new Point(0, 0), new Point(w, 0), new Point(w, h), new Point(0, h)};
        }
        return new Point[]{lt, rt, rb, lb};
    }

    private static int luma(int c) {
        return (((c >> 16) & 0xFF) * 3 + ((c >> 8) & 0xFF) * 6 + (c & 0xFF)) / 10;
    }
}
