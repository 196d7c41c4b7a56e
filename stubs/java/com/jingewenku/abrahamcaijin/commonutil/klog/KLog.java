package com.jingewenku.abrahamcaijin.commonutil.klog;

import android.util.Log;

/**
 * Stand-in for the commonutil library's KLog, which no registry serves: logs through android.util.Log.
 */
public final class KLog {
    private KLog() {
    }

    public static void i(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
