/*
 * Binds each question-and-answer model to the FAQ item layout, putting the question text and the
 * answer text into their two views; nothing else changes per row.
 */
package com.seldevo.fax.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.seldevo.fax.R;
import com.seldevo.fax.model.FaqModel;

import java.util.List;

/**
 * 常见问题列表: each item shows a question with its answer below.
 */
public class FaqAdapter extends BaseQuickAdapter<FaqModel, BaseViewHolder> {

    public FaqAdapter(List<FaqModel> data) {
        super(R.layout.item_faq, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, FaqModel item) {
        holder.setText(R.id.mTvQuestion, item.question)
                .setText(R.id.mTvAnswer, item.answer);
    }
}
