/*
 * Hosts a full-size SurfaceView and opens a CameraSource once a source has been given and the
 * surface exists, whichever of the two comes second. start() records the source and tries at once,
 * and surfaceCreated tries again, logging a failed open instead of throwing. stop() stops the
 * source and forgets it, so a later surface creation opens nothing.
 */
package com.seldevo.common.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.seldevo.common.utils.L;

import java.io.IOException;

/**
 * The camera's preview surface. A camera source given to start() opens as soon as the surface
 * exists.
 */
public class CameraSourcePreview extends FrameLayout implements SurfaceHolder.Callback {
    private final SurfaceView mSurfaceView;
    private CameraSource mCameraSource;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; the camera is opened only while it is
     * true.
     */
    private boolean mSurfaceAvailable;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(this);
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void start(CameraSource cameraSource) throws IOException {
        mCameraSource = cameraSource;
        startIfReady();
    }

    public void stop() {
        if (mCameraSource != null) {
            mCameraSource.stop();
            mCameraSource = null;
        }
    }

    private void startIfReady() throws IOException {
        if (mSurfaceAvailable && mCameraSource != null) {
            mCameraSource.start(mSurfaceView.getHolder());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceAvailable = true;
        try {
            startIfReady();
        } catch (IOException e) {
            // The surface callback cannot throw IOException, so a failed open is only logged.
            L.w("XXX", "camera start failed: " + e.getMessage());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceAvailable = false;
    }
}
