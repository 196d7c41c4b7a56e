/*
 * Sends one 50ms vibration at the default strength and does nothing on a device without a
 * vibrator.
 */
package com.seldevo.fax.utils;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.seldevo.fax.GlobalApp;

/**
 * A short haptic pulse.
 */
public class VibratorUtil {

    public static void vibrator() {
        Vibrator vibrator = (Vibrator) GlobalApp.mContext.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        // VibrationEffect is available only from API 26, so older systems are given the plain
        // duration in milliseconds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(50);
        }
    }
}
