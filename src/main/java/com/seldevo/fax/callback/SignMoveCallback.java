/*
 * Callback pair marking a press's start and end: down, up.
 */
package com.seldevo.fax.callback;

public interface SignMoveCallback {
    void onActionDown();

    void onActionUp();
}
