/*
 * Hosts a camera preview and a graphic overlay inflated from a layout, and connects a CameraSource
 * to a WorkflowModel shared through the hosting FragmentActivity. LiveData observers on the model
 * turn workflow states and searched objects into LiveCameraStatusCallback calls. The host drives
 * the camera through resume and pause. resume installs a fresh frame processor built from the box
 * settings, so those setters must be called before it. The methods that touch workflowModel need
 * the view to sit in a FragmentActivity, because only then is the model created.
 */
package com.seldevo.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.seldevo.common.R;
import com.seldevo.common.callback.LiveCameraStatusCallback;
import com.seldevo.common.camera.CameraSource;
import com.seldevo.common.camera.CameraSourcePreview;
import com.seldevo.common.camera.GraphicOverlay;
import com.seldevo.common.camera.ProminentObjectProcessor;
import com.seldevo.common.camera.WorkflowModel;
import com.seldevo.common.utils.L;

import java.io.IOException;
import java.util.Objects;

public class LiveCameraPreview extends FrameLayout {
    private CameraSourcePreview mCameraPreview;
    private GraphicOverlay mGraphicOverlay;

    /**
     * Created once in init and kept for the life of the view; resume only swaps its frame
     * processor.
     */
    private CameraSource mCameraSource;
    private WorkflowModel workflowModel;

    /**
     * The last state passed to stateChangeInAutoSearchMode, used to drop repeated notifications.
     */
    private WorkflowModel.WorkflowState currentWorkflowState;
    private LiveCameraStatusCallback mCallback;
    private int mBoxStrokeColor;
    private int mBoxMarkColor;
    private int mBoxCornerRadius;
    /**
     * When true, startPreview starts the preview without marking the camera live in the model.
     */
    private boolean mCameraFrozen;

    public LiveCameraPreview(Context context) {
        this(context, null);
    }

    public LiveCameraPreview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveCameraPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setStatusCallback(LiveCameraStatusCallback callback) {
        mCallback = callback;
    }

    private void init(Context context) {
        if (context == null) {
            return;
        }
        // Clears any existing children first, so the inflated layout is the only content.
        removeAllViews();
        LayoutInflater.from(context).inflate(R.layout.custom_live_camera_view, this);
        initViews();
        // Must follow initViews, because the CameraSource is constructed with the overlay that
        // initViews finds.
        initCamera(context);
    }

    private void initViews() {
        mCameraPreview = findViewById(R.id.mCameraPreview);
        mGraphicOverlay = findViewById(R.id.mGraphicOverlay);
    }

    private void initCamera(Context context) {
        mCameraSource = new CameraSource(mGraphicOverlay);
        setUpWorkflowModel(context);
    }

    private void setUpWorkflowModel(Context context) {
        if (!(context instanceof FragmentActivity)) {
            L.v("XXX", "!(context instanceof FragmentActivity)");
            return;
        }
        FragmentActivity fragmentActivity = (FragmentActivity) context;
        // Scoped to the activity, so every view and fragment in that activity gets the same model
        // instance.
        workflowModel = ViewModelProviders.of(fragmentActivity).get(WorkflowModel.class);
        workflowModel.getWorkflowState().observe(fragmentActivity, workflowState -> {
            // Ignores null and any repeat of the current state. resume resets
            // currentWorkflowState, so the next DETECTING is reported again.
            if (workflowState == null || Objects.equals(currentWorkflowState, workflowState)) {
                return;
            }
            currentWorkflowState = workflowState;

            stateChangeInAutoSearchMode(workflowState);
        });
        // Each object queued for search is handed straight back to the model as completed.
        workflowModel.getObjectToSearch().observe(fragmentActivity, info -> workflowModel.onSearchCompleted(info));
        workflowModel.getSearchedObject().observe(fragmentActivity, it -> {
            Bitmap bitmap = it.getObjectThumbnail();
            if (mCallback != null) {
                mCallback.searchResult(bitmap);
            }
            // Returns to DETECTING after reporting, so scanning continues for the next object.
            workflowModel.setWorkflowState(WorkflowModel.WorkflowState.DETECTING);
        });
    }

    private void stateChangeInAutoSearchMode(WorkflowModel.WorkflowState workflowState) {
        L.i("XXX", "workflowState: " + workflowState);
        switch (workflowState) {
            // DETECTING has no body and falls through, so it reports searching just as DETECTED
            // and CONFIRMING do.
            case DETECTING:

            case DETECTED:
            case CONFIRMING:
                if (mCallback != null) {
                    mCallback.searching();
                }
                break;
            case CONFIRMED:
                if (mCallback != null) {
                    mCallback.confirmed();
                }
                break;
            default:
                break;
        }
    }

    private void startPreview() {
        CameraSource localCameraSource = mCameraSource;
        WorkflowModel workflowModelToResume = workflowModel;

        // The preview starts only while the model reports the camera as not live, so repeated
        // calls do nothing once it is live.
        if (!workflowModelToResume.isCameraLive()) {
            try {
                if (!mCameraFrozen) {
                    workflowModelToResume.markCameraLive();
                }
                mCameraPreview.start(localCameraSource);
            } catch (IOException e) {
                // The released source is kept, so a later resume, flash or takePhoto still has it.
                L.w("XXX", "camera start failed: " + e.getMessage());
                localCameraSource.release();
            }
        }
    }

    private void releaseCamera() {
        workflowModel.markCameraFrozen();
        mCameraPreview.stop();
    }

    public void resume() {
        workflowModel.markCameraFrozen();
        currentWorkflowState = WorkflowModel.WorkflowState.NOT_STARTED;

        // A new processor is built on each resume from the box colours and radius stored by the
        // setters, so setter calls made afterwards take effect from the next resume.
        ProminentObjectProcessor processor = new ProminentObjectProcessor(mGraphicOverlay, workflowModel, null);
        processor.setBoxPainColor(mBoxStrokeColor);
        processor.setBoxMarkColor(mBoxMarkColor);
        processor.setBoxCornerRadius(mBoxCornerRadius);
        mCameraSource.setFrameProcessor(processor);
        // Set after currentWorkflowState was reset to NOT_STARTED, so the observer treats
        // DETECTING as a change and calls searching.
        workflowModel.setWorkflowState(WorkflowModel.WorkflowState.DETECTING);
        startPreview();

    }

    public void pause() {
        releaseCamera();
    }

    public void setBoxPainColor(int color) {
        mBoxStrokeColor = color;
    }

    public void setBoxMarkColor(int mBoxMarkColor) {
        this.mBoxMarkColor = mBoxMarkColor;
    }

    public void setBoxCornerRadius(int mBoxCornerRadius) {
        this.mBoxCornerRadius = mBoxCornerRadius;
    }

    public void setCameraLive() {
        mCameraFrozen = false;
        // markCameraFrozen runs before startPreview, which acts only when the model reports the
        // camera as not live; setCameraFrozen follows the same order.
        workflowModel.markCameraFrozen();
        startPreview();
    }

    public void setCameraFrozen() {
        mCameraFrozen = true;
        workflowModel.markCameraFrozen();
        startPreview();
    }

    public void openFlash() {
        mCameraSource.updateFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void closeFlash() {
        mCameraSource.updateFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    public void clickSearchBtn() {
        workflowModel.onSearchButtonClicked();
    }

    public void takePhoto() {
        // The photo goes to the same searchResult callback that receives searched objects.
        Bitmap bitmap = mCameraSource.takePhoto();
        if (mCallback != null) {
            mCallback.searchResult(bitmap);
        }
    }
}
