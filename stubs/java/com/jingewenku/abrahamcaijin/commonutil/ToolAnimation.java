package com.jingewenku.abrahamcaijin.commonutil;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the commonutil library's ToolAnimation, which no registry serves: the touch-darken
 * effect on a view.
 */
public class ToolAnimation {

    /**
     * Darkens the view's background while a finger is down on it. When consume is true the touch
     * ends here, so the view gets no click.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void addTouchDrak(View view, boolean consume) {
        view.setOnTouchListener((v, event) -> {
            Drawable background = v.getBackground();
            if (background != null) {
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN) {
                    background.mutate().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    background.clearColorFilter();
                }
            }
            return consume;
        });
    }
}
