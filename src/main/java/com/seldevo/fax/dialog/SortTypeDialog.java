/*
 * A bottom-anchored list of sort options: each row passes a fixed code to the registered
 * SortTypeCallback and dismisses, and Cancel only dismisses. The PAGE_TYPE argument from
 * newInstance decides whether the by-status row and its divider appear and which background the
 * by-date row uses.
 */
package com.seldevo.fax.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseDialogFragment;
import com.seldevo.common.utils.ScreenUtil;
import com.seldevo.fax.R;
import com.seldevo.fax.callback.SortTypeCallback;

@ViewInJect(bindLayoutId = R.layout.dialog_sort_type)
public class SortTypeDialog extends BaseDialogFragment {

    public static SortTypeDialog newInstance(int pageType) {
        SortTypeDialog dialog = new SortTypeDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("PAGE_TYPE", pageType);
        dialog.setArguments(bundle);
        return dialog;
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
        view.findViewById(R.id.mTvCancel).setOnClickListener(v -> {
            dismiss();
        });
        TextView mTvSortByDate = view.findViewById(R.id.mTvSortByDate);
        mTvSortByDate.setOnClickListener(v -> {
            // The codes sent are 2 for date, 3 for name and 1 for status; the receiver must agree
            // on these values.
            if(mCallback != null) mCallback.selectSortType(2);
            dismiss();
        });
        view.findViewById(R.id.mTvSortByName).setOnClickListener(v -> {
            if(mCallback != null) mCallback.selectSortType(3);
            dismiss();
        });
        TextView mTvSortByStatus = view.findViewById(R.id.mTvSortByStatus);
        View mSortByStatusLine = view.findViewById(R.id.mSortByStatusLine);
        mTvSortByStatus.setOnClickListener(v -> {
            if(mCallback != null) mCallback.selectSortType(1);
            dismiss();
        });
        // Missing arguments count as page type 0; only 1 shows the status option, and any other
        // value hides it.
        int pageType = getArguments() != null ? getArguments().getInt("PAGE_TYPE") : 0;
        if(pageType == 1) {
            mTvSortByStatus.setVisibility(View.VISIBLE);
            mSortByStatusLine.setVisibility(View.VISIBLE);
            // The date row's background follows the status row: select_doc_item_click_bg when
            // status is shown, select_doc_item_top_click_bg when it is hidden.
            mTvSortByDate.setBackgroundResource(R.drawable.select_doc_item_click_bg);
        } else {
            mTvSortByStatus.setVisibility(View.GONE);
            mSortByStatusLine.setVisibility(View.GONE);
            mTvSortByDate.setBackgroundResource(R.drawable.select_doc_item_top_click_bg);
        }
    }

    /**
     * Held only in a field; it must be set before showing, or row taps only dismiss.
     */
    private SortTypeCallback mCallback;
    public void setCallback(SortTypeCallback callback) {
        this.mCallback = callback;
    }

}
