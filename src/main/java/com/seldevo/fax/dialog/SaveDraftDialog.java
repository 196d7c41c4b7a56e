/*
 * A bottom-anchored dialog with three choices about a draft: Save calls the registered
 * SaveDraftCallback and then closes, while Don't Save and Cancel only close.
 */
package com.seldevo.fax.dialog;

import android.view.Gravity;
import android.view.View;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseDialogFragment;
import com.seldevo.common.utils.ScreenUtil;
import com.seldevo.fax.R;
import com.seldevo.fax.callback.SaveDraftCallback;

@ViewInJect(bindLayoutId = R.layout.dialog_save_draft)
public class SaveDraftDialog extends BaseDialogFragment {

    public static SaveDraftDialog newInstance() {
        return new SaveDraftDialog();
    }

    @Override
    protected int setDialogWidth() {
        int screenWidth = ScreenUtil.getScreenWidth(mContext);
        return screenWidth - ScreenUtil.dip2px(mContext, 20);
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
        view.findViewById(R.id.mTvSave).setOnClickListener(v -> {
            // With no callback set, Save does the same as the other two options and only
            // dismisses.
            if(mCallback != null) mCallback.saveDraft();
            dismiss();
        });
        view.findViewById(R.id.mTvDontSave).setOnClickListener(v -> {
            dismiss();
        });
        view.findViewById(R.id.mTvCancel).setOnClickListener(v -> {
            dismiss();
        });
    }

    /**
     * Set by the host before showing; it lives only in this field, so a fragment the system
     * recreates has no callback.
     */
    private SaveDraftCallback mCallback;
    public void setCallback(SaveDraftCallback callback) {
        this.mCallback = callback;
    }

}
