/*
 * After the shift each colour channel is rounded and clamped to 0–255, and alpha stays unchanged.
 */
package jp.co.cyberagent.android.gpuimage.filter;

/**
 * Stand-in for GPUImage's brightness filter: adds brightness (-1 to 1) times 255 to each colour
 * channel.
 */
public class GPUImageBrightnessFilter extends GPUImageFilter {
    private final float mBrightness;

    public GPUImageBrightnessFilter(float brightness) {
        mBrightness = brightness;
    }

    @Override
    public int[] apply(int[] pixels, int width, int height) {
        int[] out = new int[pixels.length];
        float add = mBrightness * 255f;
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            out[i] = (c & 0xFF000000) | (clamp(((c >> 16) & 0xFF) + add) << 16)
                    | (clamp(((c >> 8) & 0xFF) + add) << 8) | clamp((c & 0xFF) + add);
        }
        return out;
    }
}
