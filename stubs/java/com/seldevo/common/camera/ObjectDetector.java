package com.seldevo.common.camera;

import android.graphics.Rect;

/**
 * Stand-in for a machine-learned object detector (a model no registry here serves). It answers
 * the box of the frame's pixels whose brightness stands out from the frame's border, when that
 * box covers at least a tenth of the frame; otherwise null.
 */
public class ObjectDetector {
    private static final int STEP = 4;
    private static final int THRESHOLD = 48;

    public Rect detect(byte[] nv21, int width, int height) {
        long sum = 0;
        int count = 0;
        for (int x = 0; x < width; x += STEP) {
            sum += (nv21[x] & 0xFF) + (nv21[(height - 1) * width + x] & 0xFF);
            count += 2;
        }
        int border = (int) (sum / count);
        int left = width, top = height, right = -1, bottom = -1;
        for (int y = 0; y < height; y += STEP) {
            for (int x = 0; x < width; x += STEP) {
                if (Math.abs((nv21[y * width + x] & 0xFF) - border) >= THRESHOLD) {
                    left = Math.min(left, x);
                    top = Math.min(top, y);
                    right = Math.max(right, x + 1);
                    bottom = Math.max(bottom, y + 1);
                }
            }
        }
        if (right < 0 || (right - left) * (bottom - top) * 10 < width * height) return null;
        return new Rect(left, top, right, bottom);
    }
}
