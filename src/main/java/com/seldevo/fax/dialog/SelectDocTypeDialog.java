/*
 * A full-width, bottom-anchored picker with three source rows; each row reports a fixed code to
 * the registered SelectDocTypeCallback and then dismisses, and Cancel only dismisses.
 */
package com.seldevo.fax.dialog;

import android.view.Gravity;
import android.view.View;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseDialogFragment;
import com.seldevo.common.utils.ScreenUtil;
import com.seldevo.fax.R;
import com.seldevo.fax.callback.SelectDocTypeCallback;

@ViewInJect(bindLayoutId = R.layout.dialog_select_doc_type)
public class SelectDocTypeDialog extends BaseDialogFragment {

    public static SelectDocTypeDialog newInstance() {
        return new SelectDocTypeDialog();
    }

    @Override
    protected int setDialogWidth() {
        return ScreenUtil.getScreenWidth(mContext);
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
        view.findViewById(R.id.mScanDocLayout).setOnClickListener(v -> {
            // The codes are 100 for scan, 101 for photo and 102 for files, and the receiver must
            // use the same values; with no callback set, a row tap only closes the dialog.
            if(mCallback != null) mCallback.selected(100);
            dismiss();
        });
        view.findViewById(R.id.mPhotoLayout).setOnClickListener(v -> {
            if(mCallback != null) mCallback.selected(101);
            dismiss();
        });
        view.findViewById(R.id.mFilesLayout).setOnClickListener(v -> {
            if(mCallback != null) mCallback.selected(102);
            dismiss();
        });
        view.findViewById(R.id.mTvCancel).setOnClickListener(v -> {
            dismiss();
        });
    }

    /**
     * Held only in a field, so it must be set after newInstance and before the user can tap a row.
     */
    private SelectDocTypeCallback mCallback;
    public void setCallback(SelectDocTypeCallback callback) {
        this.mCallback = callback;
    }

}
