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
        // 200 ms delay lets the focus request settle before the keyboard is toggled.
        Handler().postDelayed({
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // toggleSoftInput flips the current keyboard state rather than forcing it shown.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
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
        // Hiding needs the window token of whichever view holds focus; nothing is done when no
        // view is focused.
        if (imm.isActive && activity.getCurrentFocus() != null) {
            if (activity.getCurrentFocus()?.getWindowToken() != null) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus()?.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
    }


}
