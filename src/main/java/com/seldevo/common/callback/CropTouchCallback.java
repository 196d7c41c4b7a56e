package com.seldevo.common.callback;

/**
 * Told by CropImageView when a finger goes down on it and when it is lifted again.
 */
public interface CropTouchCallback {
    void onActionDown();

    void onActionUp();
}
