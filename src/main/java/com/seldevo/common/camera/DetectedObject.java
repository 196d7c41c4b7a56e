package com.seldevo.common.camera;

import android.graphics.Bitmap;

/**
 * An object found in a camera frame, as the frame cut to the object's box.
 */
public class DetectedObject {
    private final Bitmap mThumbnail;

    public DetectedObject(Bitmap thumbnail) {
        mThumbnail = thumbnail;
    }

    public Bitmap getObjectThumbnail() {
        return mThumbnail;
    }
}
