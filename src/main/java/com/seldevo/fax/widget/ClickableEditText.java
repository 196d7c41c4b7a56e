/*
 * The three constructors chain to the last one, which adds a text watcher and an editor action
 * listener. Both read mDoneCallback when an event happens, so setDoneCallback may be called after
 * construction, and every event is ignored until it is.
 */
package com.seldevo.fax.widget;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatEditText;

import com.seldevo.common.listener.SimpleTextWatcher;
import com.seldevo.fax.callback.EditInputCallback;

/**
 * A field that reports to its EditInputCallback: inputChange when it holds text, inputEmpty when it
 * becomes empty, and actionDone on the keyboard's done action.
 */
public class ClickableEditText extends AppCompatEditText {

    private EditInputCallback mDoneCallback;

    public ClickableEditText(Context context) {
        this(context, null);
    }

    public ClickableEditText(Context context, AttributeSet attrs) {
        // Passing editTextStyle as the default attribute keeps the platform's edit text styling
        // when the view is inflated from XML.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClickableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (mDoneCallback == null) {
                    return;
                }
                // Runs after every change, including setText, so each keystroke calls inputChange
                // and clearing the field calls inputEmpty.
                if (s.length() == 0) {
                    mDoneCallback.inputEmpty();
                } else {
                    mDoneCallback.inputChange();
                }
            }
        });
        setOnEditorActionListener((v, actionId, event) -> {
            if (actionId != EditorInfo.IME_ACTION_DONE || mDoneCallback == null) {
                // Returning false leaves other actions, and done with no callback, to TextView's
                // own handling.
                return false;
            }
            mDoneCallback.actionDone();
            // Returning true marks done as handled, so TextView's own handling of it does not run.
            return true;
        });
    }

    public void setDoneCallback(EditInputCallback callback) {
        mDoneCallback = callback;
    }
}
