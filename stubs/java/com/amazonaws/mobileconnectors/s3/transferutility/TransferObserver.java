/*
 * Stand-in for the AWS SDK's TransferObserver (the SDK is not served here): hands one transfer's
 * state, progress and error to its listener on the main thread.
 */
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.os.Handler;
import android.os.Looper;

public class TransferObserver {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final int id;
    private TransferListener listener;

    TransferObserver(int id) {
        this.id = id;
    }

    public void setTransferListener(TransferListener listener) {
        this.listener = listener;
    }

    void state(TransferState state) {
        MAIN.post(() -> {
            if (listener != null) listener.onStateChanged(id, state);
        });
    }

    void progress(long bytesCurrent, long bytesTotal) {
        MAIN.post(() -> {
            if (listener != null) listener.onProgressChanged(id, bytesCurrent, bytesTotal);
        });
    }

    void error(Exception ex) {
        MAIN.post(() -> {
            if (listener != null) listener.onError(id, ex);
        });
    }
}
