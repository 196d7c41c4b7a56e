/*
 * Drops clicks that arrive within 500 ms of the last accepted click and forwards the rest to
 * onNoDoubleClick.
 */
package com.seldevo.common.listener;

import android.view.View;

import java.util.Calendar;

/**
 * 防止快速重复点击
 */

public abstract class NoDoubleClickListener implements View.OnClickListener {

    public static final int MIN_CLICK_DELAY_TIME = 500;
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Strictly greater: with the last accepted click at 1000 ms, a click at 1500 is dropped
        // and one at 1501 passes; lastClickTime starting at 0 lets the first click through.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            // Only accepted clicks reset the timer, so dropped taps never extend the blocked
            // window.
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    /**
     * 避免重复点击 点击时间超过MIN_CLICK_DELAY_TIME才触发onNoDoubleClick
     * @param v
     */
    public abstract void onNoDoubleClick(View v);
}
