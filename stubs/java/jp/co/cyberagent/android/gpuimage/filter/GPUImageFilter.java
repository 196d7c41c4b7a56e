package jp.co.cyberagent.android.gpuimage.filter;

/**
 * Stand-in for GPUImage's filter base class: a filter maps ARGB pixels to new ARGB pixels on the
 * CPU.
 */
public abstract class GPUImageFilter {
    public abstract int[] apply(int[] pixels, int width, int height);

    static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
