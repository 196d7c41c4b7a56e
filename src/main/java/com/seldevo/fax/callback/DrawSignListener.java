package com.seldevo.fax.callback;

public interface DrawSignListener {
    // Called when the drawing has started
    void onStart();

    // Called when the drawing has finished
    void onEnd();
}
