package com.seldevo.common.utils;

import android.os.SystemClock;

/**
 * 防止快速重复点击: one throttle shared by every caller. A tap within 500 ms of the last accepted
 * tap is too fast; only accepted taps restart the interval.
 */
public class ClickUtil {
    public static final int MIN_CLICK_DELAY_TIME = 500;
    private static long lastClickTime = 0;

    public static boolean isTooFast() {
        long currentTime = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && currentTime - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }
}
