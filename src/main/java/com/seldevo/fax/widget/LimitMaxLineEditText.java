package com.seldevo.fax.widget;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.seldevo.common.listener.SimpleTextWatcher;

/**
 * Cover message field: input that would make the text longer than MAX_LINES lines is taken back.
 * Fewer lines are shown at a time, so the text scrolls inside the field.
 */
public class LimitMaxLineEditText extends AppCompatEditText {

    private static final int MAX_LINES = 10;

    public LimitMaxLineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new SimpleTextWatcher() {
            private int mStart;
            private int mCount;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mStart = start;
                mCount = count;
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mCount > 0 && getLayout() != null && getLineCount() > MAX_LINES) {
                    s.delete(mStart, mStart + mCount);
                }
            }
        });
    }
}
