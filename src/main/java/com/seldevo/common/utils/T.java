/*
 * Shows short or long toasts with the application's stored context. On the main thread it shows
 * them at once; from any other thread it posts them to the main thread.
 */
package com.seldevo.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.seldevo.common.BaseApplication;

/**
 * Toast 工具. It uses the application context and may be called from any thread.
 */
public class T {
    /**
     * Bound to the main looper, so posted toasts run on the UI thread.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static void showShort(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(String msg, int duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(BaseApplication.mContext, msg, duration).show();
        } else {
            MAIN_HANDLER.post(() -> Toast.makeText(BaseApplication.mContext, msg, duration).show());
        }
    }
}
