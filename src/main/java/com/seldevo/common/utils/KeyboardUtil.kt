package com.seldevo.common.utils

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

object KeyboardUtil {
    @JvmStatic
    fun showKeyboard(activity: Activity, edittext: EditText) {
        // A field that hintKeyboard disabled and made unfocusable ignores requestFocus, so these
        // must be restored first.
        edittext.setEnabled(true)
        edittext.setFocusable(true)
        edittext.setFocusableInTouchMode(true)
        edittext.requestFocus()
        // Handler() binds to the calling thread's Looper, so call this from the main thread; the
        // 200 ms delay lets the focus request settle before the keyboard is shown.
        Handler().postDelayed({
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Shown for the field, whether or not the keyboard is already up.
            imm.showSoftInput(edittext, 0)
            // Caret goes to the end of any existing text.
            edittext.setSelection(edittext.getText().length)
        }, 200)
    }

    /**
     * 隐藏点击后显示键盘的 EditText
     *
     * @param activity
     * 当前activity
     * @param edittext
     * 要隐藏键盘的edittext
     */
    @JvmStatic
    fun hintKeyboard(activity: Activity, edittext: EditText) {
        edittext.clearFocus()
        edittext.setFocusable(false)
        edittext.setEnabled(false)
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hiding takes the field's own window token: its focus was cleared above, so the window
        // may have no focused view left.
        if (imm.isActive) {
            if (edittext.getWindowToken() != null) {
                imm.hideSoftInputFromWindow(edittext.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
    }


}
