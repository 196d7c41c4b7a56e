/*
 * Reuses the draft row binding, including the edit-mode select mark, then fills in the status text
 * and makes it visible.
 */
package com.seldevo.fax.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.seldevo.fax.R;
import com.seldevo.fax.db.FaxLite;

import java.util.List;

/**
 * Rows of the History list: a draft's row plus the fax's status.
 */
public class HistoryAdapter extends DraftAdapter {

    public HistoryAdapter(List<FaxLite> data) {
        super(data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, FaxLite fax) {
        super.convert(holder, fax);
        holder.setText(R.id.mTvStatus, fax.obtainStatusStr())
                .setVisible(R.id.mTvStatus, true)
                .setTextColor(R.id.mTvStatus, fax.mStatus == 259 ? 0xFFE41919 : 0xFF333333);
    }
}
