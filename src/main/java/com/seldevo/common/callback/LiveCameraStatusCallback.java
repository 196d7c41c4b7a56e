package com.seldevo.common.callback;

import android.graphics.Bitmap;

/**
 * Reports the live camera's detection states and the pictures it delivers.
 */
public interface LiveCameraStatusCallback {
    void searching();

    void confirmed();

    void searchResult(Bitmap bitmap);
}
