/*
 * A centred progress dialog that cannot be cancelled; it shows a spinner and, once setLoadComplete
 * is called, switches to a success icon and text and schedules its own dismiss. The dismiss
 * runnable is kept in mDismiss: onStop removes it and onStart posts it again, so the 2000ms
 * countdown restarts each time the dialog starts again.
 */
package com.seldevo.fax.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseDialogFragment;
import com.seldevo.common.utils.ScreenUtil;
import com.seldevo.fax.R;

import dev.utils.app.HandlerUtils;

@ViewInJect(bindLayoutId = R.layout.dialog_send_load)
public class SendLoadDialog extends BaseDialogFragment {

    public static SendLoadDialog newInstance(int faxStatus) {
        SendLoadDialog dialog = new SendLoadDialog();
        Bundle bundle = new Bundle();
        // The status is stored in the arguments under "FAX_STATUS" so that it stays with the
        // fragment.
        bundle.putInt("FAX_STATUS", faxStatus);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected int setDialogWidth() {
        // A fixed width from ScreenUtil.dip2px(150), whatever the screen size.
        return ScreenUtil.dip2px(mContext, 150);
    }

    @Override
    protected int setDialogHeight() {
        return 0;
    }

    @Override
    protected int setDialogGravity() {
        return Gravity.CENTER;
    }

    private ImageView mImageLoadComplete;
    private ProgressBar mProgressBar;
    private TextView mTvLoadText;
    /**
     * Null until setLoadComplete runs; onStart posts it only when set, so a dialog still loading
     * never schedules its own close.
     */
    private Runnable mDismiss;

    @Override
    protected void initView(View view) {
        mImageLoadComplete = view.findViewById(R.id.mImageLoadComplete);
        mProgressBar = view.findViewById(R.id.mProgressBar);
        mTvLoadText = view.findViewById(R.id.mTvLoadText);
    }

    /**
     * Must be called after initView, because the views are still null before that. It swaps the
     * spinner for the done icon, then closes itself 2000ms later, or 2000ms after it starts again
     * when it is stopped (the close waits while the state is saved).
     */
    public void setLoadComplete() {
        mImageLoadComplete.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mTvLoadText.setText(R.string.SentSuccessfully);

        mDismiss = () -> {
            dismiss();
        };
        // When the state is already saved, posting is skipped and the next onStart posts it
        // instead.
        if (!isStateSaved()) HandlerUtils.postRunnable(mDismiss, 2000);
    }

    @Override
    public void onStart() {
        // getDialog can return null, hence the check; setCancelable(false) also blocks back
        // presses.
        if(getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(false);
        }
        setCancelable(false);

        super.onStart();
        if (mDismiss != null) HandlerUtils.postRunnable(mDismiss, 2000);
    }

    @Override
    public void onStop() {
        // Removing the runnable here means no dismiss fires while the dialog is stopped.
        HandlerUtils.removeRunnable(mDismiss);
        super.onStop();
    }
}
