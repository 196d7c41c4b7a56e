/*
 * A full-screen confirmation that cannot be cancelled and closes itself: onStart posts a dismiss
 * 1500ms ahead, onStop removes it, and onCreate picks the window style by API level.
 */
package com.seldevo.fax.dialog;

import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseDialogFragment;
import com.seldevo.common.utils.ScreenUtil;
import com.seldevo.fax.R;

import dev.utils.app.HandlerUtils;

@ViewInJect(bindLayoutId = R.layout.dialog_save_draft_success)
public class SaveDraftSuccessDialog extends BaseDialogFragment {

    public static SaveDraftSuccessDialog newInstance() {
        return new SaveDraftSuccessDialog();
    }

    @Override
    protected int setDialogWidth() {
        return ScreenUtil.getScreenWidth(mContext);
    }

    @Override
    protected int setDialogHeight() {
        return ScreenUtil.getScreenHeight(mContext);
    }

    @Override
    protected int setDialogGravity() {
        return Gravity.CENTER;
    }

    /**
     * One final instance, so onStop removes exactly the object that onStart posted.
     */
    private final Runnable mDismiss = this::dismiss;

    @Override
    protected void initView(View view) {
    }

    @Override
    public void onStart() {
        super.onStart();
        // Blocks back presses and outside taps, so the timer is the only way the dialog ends on
        // its own.
        setCancelable(false);
        // Auto-dismisses 1500ms after the dialog starts. onStop takes it off, so it never runs once
        // the state is saved or the dialog is gone, and a later start posts it again.
        HandlerUtils.postRunnable(mDismiss, 1500L);
    }

    @Override
    public void onStop() {
        HandlerUtils.removeRunnable(mDismiss);
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // API 23 and up use the app's DialogTheme, and older versions fall back to a
            // full-screen, no-title light platform theme; any exception from setStyle is only
            // printed, which leaves the default style in place.
            if (Build.VERSION.SDK_INT >= 23) {
                setStyle(BaseDialogFragment.STYLE_NORMAL, R.style.DialogTheme);
            } else {
                setStyle(BaseDialogFragment.STYLE_NORMAL, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
