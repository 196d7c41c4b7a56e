/*
 * Centred two-choice dialog whose answer goes to the EvaluateCallback set with setCallback. A tap
 * dismisses first and then, if a callback exists, calls showRateGuideDialog or
 * showContactUsDialog.
 */
package com.seldevo.fax.dialog;

import android.view.Gravity;
import android.view.View;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseDialogFragment;
import com.seldevo.common.utils.ScreenUtil;
import com.seldevo.fax.R;
import com.seldevo.fax.callback.EvaluateCallback;

/**
 * Asks whether the user enjoys the app: yes leads to the rating dialog, no to the feedback mail.
 */
@ViewInJect(bindLayoutId = R.layout.dialog_evaluate)
public class EvaluateDialog extends BaseDialogFragment {

    private EvaluateCallback mCallback;

    public static EvaluateDialog newInstance() {
        return new EvaluateDialog();
    }

    public void setCallback(EvaluateCallback callback) {
        mCallback = callback;
    }

    @Override
    protected int setDialogWidth() {
        // Screen width less 60dp, which leaves 30dp on each side.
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
        view.findViewById(R.id.mTvLike).setOnClickListener(this);
        view.findViewById(R.id.mTvNotReally).setOnClickListener(this);
    }

    @Override
    public void onClick(int viewId) {
        dismiss();
        if (mCallback == null) {
            return;
        }
        if (viewId == R.id.mTvLike) {
            mCallback.showRateGuideDialog();
        } else {
            mCallback.showContactUsDialog();
        }
    }
}
