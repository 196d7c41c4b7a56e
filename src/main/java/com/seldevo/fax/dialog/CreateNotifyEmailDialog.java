/*
 * Centred dialog whose Create and Cancel buttons are forwarded to a CreateNotifyEmailCallback
 * given through setCallback. Each tap closes the dialog first, and with no callback set it only
 * closes.
 */
package com.seldevo.fax.dialog;

import android.view.Gravity;
import android.view.View;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseDialogFragment;
import com.seldevo.common.utils.ScreenUtil;
import com.seldevo.fax.R;
import com.seldevo.fax.callback.CreateNotifyEmailCallback;

/**
 * Asked before a send when notifications are on but no notify email is stored.
 */
@ViewInJect(bindLayoutId = R.layout.dialog_create_notify_email)
public class CreateNotifyEmailDialog extends BaseDialogFragment {

    private CreateNotifyEmailCallback mCallback;

    public static CreateNotifyEmailDialog newInstance() {
        return new CreateNotifyEmailDialog();
    }

    public void setCallback(CreateNotifyEmailCallback callback) {
        mCallback = callback;
    }

    @Override
    protected int setDialogWidth() {
        // Screen width less 60dp leaves 30dp on each side; on a 1080px screen at density 3 that is
        // 1080 - 180 = 900px.
        return ScreenUtil.getScreenWidth(mContext) - ScreenUtil.dip2px(mContext, 60);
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
        view.findViewById(R.id.mTvCreate).setOnClickListener(this);
        view.findViewById(R.id.mTvCancel).setOnClickListener(this);
    }

    @Override
    public void onClick(int viewId) {
        dismiss();
        if (mCallback == null) {
            return;
        }
        if (viewId == R.id.mTvCreate) {
            mCallback.toCreate();
        } else {
            // Only Create and Cancel get listeners in initView, so this branch is reached by
            // Cancel.
            mCallback.cancel();
        }
    }
}
