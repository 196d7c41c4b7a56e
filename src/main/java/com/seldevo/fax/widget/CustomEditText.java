/*
 * Adds nothing to AppCompatEditText; its two constructors cover creation from code and inflation
 * from XML, so the type can be named in a layout.
 */
package com.seldevo.fax.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The failure reason on the details screen.
 */
public class CustomEditText extends AppCompatEditText {
    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
