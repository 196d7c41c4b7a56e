package com.seldevo.common.camera;

import android.graphics.Rect;

/**
 * Looks for the most prominent object in each live frame and drives the workflow: DETECTING while
 * nothing is found, DETECTED on the first frame with an object, CONFIRMING while it holds still,
 * and CONFIRMED once it has held still for CONFIRM_FRAMES frames.
 */
public class ProminentObjectProcessor {
    private static final int CONFIRM_FRAMES = 5;

    private final GraphicOverlay mGraphicOverlay;
    private final WorkflowModel mWorkflowModel;
    private final ObjectDetector mDetector;
    private int mBoxPaintColor;
    private int mBoxMarkColor;
    private int mBoxCornerRadius;
    private Rect mLastBox;
    private int mSteadyFrames;

    /** Without a detector, the plain ObjectDetector is used. */
    public ProminentObjectProcessor(GraphicOverlay graphicOverlay, WorkflowModel workflowModel, ObjectDetector detector) {
        mGraphicOverlay = graphicOverlay;
        mWorkflowModel = workflowModel;
        mDetector = detector != null ? detector : new ObjectDetector();
    }

    public void setBoxPainColor(int color) {
        mBoxPaintColor = color;
    }

    public void setBoxMarkColor(int color) {
        mBoxMarkColor = color;
    }

    public void setBoxCornerRadius(int radius) {
        mBoxCornerRadius = radius;
    }

    /** Frames that arrive while the camera is not live are ignored. */
    void process(byte[] frame, int width, int height) {
        if (!mWorkflowModel.isCameraLive()) return;
        Rect box = mDetector.detect(frame, width, height);
        if (box == null) {
            mLastBox = null;
            mSteadyFrames = 0;
            mGraphicOverlay.clear();
            mWorkflowModel.setWorkflowState(WorkflowModel.WorkflowState.DETECTING);
            return;
        }
        mGraphicOverlay.showBox(box, width, height, mBoxPaintColor, mBoxMarkColor, mBoxCornerRadius);
        // A box that moves by more than a tenth of the frame starts the count again.
        boolean steady = mLastBox != null
                && Math.abs(box.centerX() - mLastBox.centerX()) < width / 10
                && Math.abs(box.centerY() - mLastBox.centerY()) < height / 10;
        mSteadyFrames = steady ? mSteadyFrames + 1 : 1;
        mLastBox = box;
        if (mSteadyFrames == 1) {
            mWorkflowModel.setWorkflowState(WorkflowModel.WorkflowState.DETECTED);
        } else if (mSteadyFrames < CONFIRM_FRAMES) {
            mWorkflowModel.confirmingObject(null, (float) mSteadyFrames / CONFIRM_FRAMES);
        } else if (mSteadyFrames == CONFIRM_FRAMES) {
            mWorkflowModel.confirmingObject(new DetectedObject(CameraSource.frameToBitmap(frame, width, height, box)), 1f);
        }
    }
}
