/*
 * A centred message dialog whose single OK view closes it.
 */
package com.seldevo.fax.dialog;

import android.view.Gravity;
import android.view.View;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseDialogFragment;
import com.seldevo.common.utils.ScreenUtil;
import com.seldevo.fax.R;

@ViewInJect(bindLayoutId = R.layout.dialog_send_fax_lose)
public class SendFaxLoseDialog extends BaseDialogFragment {

    public static SendFaxLoseDialog newInstance() {
        return new SendFaxLoseDialog();
    }

    @Override
    protected int setDialogWidth() {
        int screenWidth = ScreenUtil.getScreenWidth(mContext);
        // Screen width less ScreenUtil.dip2px(105), a wider inset than RateGuideDialog's 64.
        return screenWidth - ScreenUtil.dip2px(mContext, 105);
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
        view.findViewById(R.id.mTvOk).setOnClickListener(v -> {
            dismiss();
        });
    }

}
