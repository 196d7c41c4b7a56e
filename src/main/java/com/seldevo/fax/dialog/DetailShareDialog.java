/*
 * Bottom-anchored sheet with two share buttons and a Cancel button, forwarded to a
 * DetailShareCallback. onClick dismisses before anything else, so every tap closes the sheet, and
 * Cancel or a missing callback does nothing further.
 */
package com.seldevo.fax.dialog;

import android.view.Gravity;
import android.view.View;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseDialogFragment;
import com.seldevo.common.utils.ScreenUtil;
import com.seldevo.fax.R;
import com.seldevo.fax.callback.DetailShareCallback;

/**
 * Bottom sheet on the details screen: share the pages as a PDF or the details as an image.
 */
@ViewInJect(bindLayoutId = R.layout.dialog_detail_share)
public class DetailShareDialog extends BaseDialogFragment {
    private DetailShareCallback mCallback;

    public static DetailShareDialog newInstance() {
        return new DetailShareDialog();
    }

    @Override
    protected int setDialogWidth() {
        // Screen width less 20dp leaves a 10dp gap on each side of the sheet.
        return ScreenUtil.getScreenWidth(mContext) - ScreenUtil.dip2px(mContext, 20);
    }

    @Override
    protected int setDialogHeight() {
        return 0;
    }

    @Override
    protected int setDialogGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.mTvShareContent).setOnClickListener(this);
        view.findViewById(R.id.mTvShareDetail).setOnClickListener(this);
        view.findViewById(R.id.mTvCancel).setOnClickListener(this);
    }

    @Override
    public void onClick(int viewId) {
        dismiss();
        if (mCallback == null) {
            return;
        }
        // Cancel matches neither test, so after the dismissal above it does nothing.
        if (viewId == R.id.mTvShareContent) {
            mCallback.shareContent();
        } else if (viewId == R.id.mTvShareDetail) {
            mCallback.shareDetail();
        }
    }

    public void setCallback(DetailShareCallback callback) {
        mCallback = callback;
    }
}
