package dev.utils.app;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for DevUtils' HandlerUtils, which no registry serves: posts a Runnable on the main
 * looper after a delay, and takes it off again.
 */
public final class HandlerUtils {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private HandlerUtils() {
    }

    public static void postRunnable(Runnable runnable) {
        MAIN_HANDLER.post(runnable);
    }

    public static void postRunnable(Runnable runnable, long delayMillis) {
        MAIN_HANDLER.postDelayed(runnable, delayMillis);
    }

    public static void removeRunnable(Runnable runnable) {
        if (runnable != null) MAIN_HANDLER.removeCallbacks(runnable);
    }
}
