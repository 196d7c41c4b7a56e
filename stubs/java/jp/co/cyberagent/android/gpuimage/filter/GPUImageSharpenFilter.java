package jp.co.cyberagent.android.gpuimage.filter;

/**
 * Stand-in for GPUImage's sharpen filter (sharpness -4 to 4): each channel becomes
 * (1 + 4s) times itself less s times each of its four neighbours; edge pixels reuse their own
 * value for missing neighbours. Sharpness 0 leaves the image as it is.
 */
public class GPUImageSharpenFilter extends GPUImageFilter {
    private final float mSharpness;

    public GPUImageSharpenFilter(float sharpness) {
        mSharpness = sharpness;
    }

    @Override
    public int[] apply(int[] pixels, int width, int height) {
        int[] out = new int[pixels.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                int[] around = {
                        pixels[x > 0 ? i - 1 : i], pixels[x < width - 1 ? i + 1 : i],
                        pixels[y > 0 ? i - width : i], pixels[y < height - 1 ? i + width : i]};
                int result = pixels[i] & 0xFF000000;
                for (int shift = 0; shift <= 16; shift += 8) {
                    float sum = 0;
                    for (int n : around) sum += (n >> shift) & 0xFF;
                    float value = ((pixels[i] >> shift) & 0xFF) * (1 + 4 * mSharpness) - mSharpness * sum;
                    result |= clamp(value) << shift;
                }
                out[i] = result;
            }
        }
        return out;
    }
}
