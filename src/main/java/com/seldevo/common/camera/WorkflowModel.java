/*
 * Holds the camera workflow as LiveData that views observe: the current state, the object sent off
 * for search and the object whose search finished. The frame processor moves the state up to
 * confirmation. onSearchButtonClicked and onSearchCompleted advance it only from the matching
 * step, keyed on the object stored at confirmation. A plain flag tells the processor whether to
 * look at frames at all.
 */
package com.seldevo.common.camera;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * The live camera's workflow, shared by everything in one activity: its state, the object the
 * detector has settled on and the search for it.
 */
public class WorkflowModel extends ViewModel {

    public enum WorkflowState {
        NOT_STARTED,
        DETECTING,
        DETECTED,
        CONFIRMING,
        CONFIRMED,
        SEARCHING,
        SEARCHED
    }

    private final MutableLiveData<WorkflowState> mWorkflowState = new MutableLiveData<>();
    private final MutableLiveData<DetectedObject> mObjectToSearch = new MutableLiveData<>();
    private final MutableLiveData<DetectedObject> mSearchedObject = new MutableLiveData<>();
    private DetectedObject mConfirmedObject;
    private boolean mCameraLive;

    public MutableLiveData<WorkflowState> getWorkflowState() {
        return mWorkflowState;
    }

    public MutableLiveData<DetectedObject> getObjectToSearch() {
        return mObjectToSearch;
    }

    public MutableLiveData<DetectedObject> getSearchedObject() {
        return mSearchedObject;
    }

    public void setWorkflowState(WorkflowState state) {
        // setValue delivers the state to observers at once and, by LiveData's rule, must be called
        // on the main thread.
        mWorkflowState.setValue(state);
    }

    /** Progress 1 confirms the object; anything less keeps confirming it. */
    public void confirmingObject(DetectedObject object, float progress) {
        if (progress >= 1f) {
            mConfirmedObject = object;
            setWorkflowState(WorkflowState.CONFIRMED);
        } else {
            setWorkflowState(WorkflowState.CONFIRMING);
        }
    }

    public void onSearchButtonClicked() {
        // A click in any state but CONFIRMED does nothing, so a search starts only for a confirmed
        // object.
        if (mWorkflowState.getValue() != WorkflowState.CONFIRMED) return;
        setWorkflowState(WorkflowState.SEARCHING);
        mObjectToSearch.setValue(mConfirmedObject);
    }

    public void onSearchCompleted(DetectedObject object) {
        // Compared by reference: a result for any object other than the one last confirmed is
        // dropped, for example one that arrives after a newer confirmation.
        if (object != mConfirmedObject) return;
        setWorkflowState(WorkflowState.SEARCHED);
        mSearchedObject.setValue(object);
    }

    public boolean isCameraLive() {
        return mCameraLive;
    }

    public void markCameraLive() {
        mCameraLive = true;
    }

    public void markCameraFrozen() {
        mCameraLive = false;
    }
}
