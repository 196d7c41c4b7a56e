/*
 * Opens the device's default back camera onto a preview surface. Every NV21 preview frame goes to
 * an optional frame processor, and the latest frame is kept. Frames are read at the preview size
 * taken at start, and both takePhoto() and the processor convert them through frameToBitmap.
 * stop() releases the camera and forgets the last frame; release() also drops the processor.
 */
package com.seldevo.common.camera;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * The back camera through android.hardware.Camera. Each preview frame (NV21) goes to the frame
 * processor and is kept, so takePhoto() answers the latest frame as a bitmap.
 */
public class CameraSource {
    private final GraphicOverlay mGraphicOverlay;
    private Camera mCamera;
    private ProminentObjectProcessor mFrameProcessor;
    private String mFlashMode = Camera.Parameters.FLASH_MODE_OFF;
    private byte[] mLastFrame;
    private int mWidth;
    private int mHeight;

    public CameraSource(GraphicOverlay graphicOverlay) {
        mGraphicOverlay = graphicOverlay;
    }

    public void setFrameProcessor(ProminentObjectProcessor processor) {
        mFrameProcessor = processor;
    }

    void start(SurfaceHolder holder) throws IOException {
        // A second start while the camera is open is ignored, so the camera is never opened twice.
        if (mCamera != null) return;
        mCamera = Camera.open();
        // Camera.open() returns null when the device has no back-facing camera.
        if (mCamera == null) throw new IOException("no back camera");
        Camera.Parameters parameters = mCamera.getParameters();
        // Read once here; every frame passed on is taken to have these dimensions.
        Camera.Size size = parameters.getPreviewSize();
        mWidth = size.width;
        mHeight = size.height;
        mCamera.setPreviewDisplay(holder);
        mCamera.setPreviewCallback((data, camera) -> {
            mLastFrame = data;
            if (mFrameProcessor != null) mFrameProcessor.process(data, mWidth, mHeight);
        });
        mCamera.startPreview();
        // Reapplies the remembered flash mode now that a camera exists.
        updateFlashMode(mFlashMode);
    }

    void stop() {
        if (mCamera != null) {
            // The callback is removed before the preview stops, so no frame reaches the processor
            // after release.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        // Forgetting the frame makes takePhoto() return null until a new preview frame arrives.
        mLastFrame = null;
        mGraphicOverlay.clear();
    }

    public void release() {
        stop();
        mFrameProcessor = null;
    }

    /** Kept for the next start as well; a camera without that mode keeps its own. */
    public void updateFlashMode(String flashMode) {
        mFlashMode = flashMode;
        if (mCamera == null) return;
        Camera.Parameters parameters = mCamera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        if (modes != null && modes.contains(flashMode)) {
            parameters.setFlashMode(flashMode);
            mCamera.setParameters(parameters);
        }
    }

    /** The latest preview frame, or null before the first one. */
    public Bitmap takePhoto() {
        // Read once into a local, so a stop() that clears the field mid-call can't hand null to
        // the conversion.
        byte[] frame = mLastFrame;
        if (frame == null) return null;
        return frameToBitmap(frame, mWidth, mHeight, new Rect(0, 0, mWidth, mHeight));
    }

    /** Converts the area of an NV21 frame to an ARGB bitmap. */
    static Bitmap frameToBitmap(byte[] nv21, int width, int height, Rect area) {
        int[] argb = new int[area.width() * area.height()];
        int i = 0;
        for (int y = area.top; y < area.bottom; y++) {
            for (int x = area.left; x < area.right; x++) {
                int lum = nv21[y * width + x] & 0xFF;
                // NV21 stores width*height luma bytes, then V,U pairs at half resolution, and each
                // 2x2 block shares one pair. Example for a 640x480 frame at pixel (3,5): luma sits
                // at 5*640+3=3203 and the pair at 307200+2*640+2=308482.
                int uv = width * height + (y >> 1) * width + (x & ~1);
                int v = (nv21[uv] & 0xFF) - 128;
                int u = (nv21[uv + 1] & 0xFF) - 128;
                // These are the BT.601 YUV-to-RGB factors, and clamp rounds and bounds each
                // channel: lum 250 with v 40 gives 306.08, stored as 255.
                int r = clamp(lum + 1.402f * v);
                int g = clamp(lum - 0.344f * u - 0.714f * v);
                int b = clamp(lum + 1.772f * u);
                argb[i++] = 0xFF000000 | (r << 16) | (g << 8) | b;
            }
        }
        return Bitmap.createBitmap(argb, area.width(), area.height(), Bitmap.Config.ARGB_8888);
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
