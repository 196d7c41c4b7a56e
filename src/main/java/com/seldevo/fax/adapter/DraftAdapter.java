/*
 * Binds saved faxes to list rows. Each row shows the country code with the formatted number, the
 * creation date, the page count, and a select mark that reflects the fax's isSelect flag and is
 * shown only in edit mode.
 */
package com.seldevo.fax.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.seldevo.common.utils.TimeUtils;
import com.seldevo.fax.R;
import com.seldevo.fax.db.FaxLite;
import com.seldevo.fax.utils.PhoneNumUtil;

import java.util.List;

/**
 * Rows of the Drafts list: number, date and page count; in edit mode, a select mark.
 */
public class DraftAdapter extends BaseQuickAdapter<FaxLite, BaseViewHolder> {
    private boolean mEditMode;

    public DraftAdapter(List<FaxLite> data) {
        super(R.layout.item_fax_list, data);
    }

    public void setEditMode(boolean editMode) {
        mEditMode = editMode;
        // Rebinds every row, so the select marks appear or hide at once.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, FaxLite fax) {
        int pageNum = fax.obtainPageNum();
        holder.setText(R.id.mTvNumber, fax.mFNCode + " " + PhoneNumUtil.formatNum(fax.mFNCode, fax.mFNPhone))
                .setText(R.id.mTvTime, TimeUtils.formatSimpleDate(fax.mCreateTime))
                .setText(R.id.mTvPageNum, pageNum <= 1 ? (pageNum + " page") : (pageNum + " pages"))
                .setGone(R.id.mImageSelect, !mEditMode);
        // The selected state is set on every bind, because a recycled view keeps the previous
        // row's state.
        holder.getView(R.id.mImageSelect).setSelected(fax.isSelect);
    }
}
