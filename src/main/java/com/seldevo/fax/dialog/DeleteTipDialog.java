/*
 * Centred confirm dialog with Cancel and Delete buttons and an optional tip line. The tip text and
 * the callback are stored in fields before show(), and initView and onClick read them once the
 * view exists.
 */
package com.seldevo.fax.dialog;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseDialogFragment;
import com.seldevo.common.utils.ScreenUtil;
import com.seldevo.fax.R;
import com.seldevo.fax.callback.DeleteCallback;

/**
 * Asks before a delete. The callback runs only when Delete is confirmed.
 */
@ViewInJect(bindLayoutId = R.layout.dialog_delete_tip)
public class DeleteTipDialog extends BaseDialogFragment {
    private DeleteCallback mCallback;
    /**
     * Null keeps the tip text that the layout defines.
     */
    private String mTipText;

    public static DeleteTipDialog newInstance() {
        return new DeleteTipDialog();
    }

    @Override
    protected int setDialogWidth() {
        // Screen width less 80dp, which leaves 40dp on each side.
        return ScreenUtil.getScreenWidth(mContext) - ScreenUtil.dip2px(mContext, 80);
    }

    @Override
    protected int setDialogHeight() {
        return 0;
    }

    @Override
    protected int setDialogGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected void initView(View view) {
        // The text may be set before show(), when no view exists yet; it is applied here.
        if (mTipText != null) {
            ((TextView) view.findViewById(R.id.mTvTip)).setText(mTipText);
        }
        view.findViewById(R.id.mTvCancel).setOnClickListener(this);
        view.findViewById(R.id.mTvDelete).setOnClickListener(this);
    }

    @Override
    public void onClick(int viewId) {
        if (viewId == R.id.mTvDelete && mCallback != null) {
            mCallback.delete();
        }
        // Runs after the callback, so delete is called while the dialog is still attached.
        dismiss();
    }

    /**
     * Read only once, in initView, so a call after the view is built does not change the text on
     * screen.
     */
    public void setTipText(String tipText) {
        mTipText = tipText;
    }

    public void setCallback(DeleteCallback callback) {
        mCallback = callback;
    }
}
