/*
 * Binds country rows with flag, name and code, showing the letter header only above the first
 * entry of each run with the same title.
 */
package com.seldevo.fax.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.seldevo.fax.R;
import com.seldevo.fax.model.CountryModel;

import java.util.List;

/**
 * Country rows: flag, name and code. The first country of each letter shows the letter above it.
 */
public class CountiesAdapter extends BaseQuickAdapter<CountryModel, BaseViewHolder> {

    public CountiesAdapter(List<CountryModel> data) {
        super(R.layout.item_country, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, CountryModel item) {
        int position = getItemPosition(item);
        String title = item.getCountryTitle();
        // Compares with the previous item's title, so the headers rely on the list being sorted by
        // title; a position of zero or below always shows the header.
        boolean firstOfLetter = position <= 0 || !getData().get(position - 1).getCountryTitle().equals(title);
        holder.setText(R.id.mTvLetter, title)
                .setGone(R.id.mTvLetter, !firstOfLetter)
                .setImageResource(R.id.mImageFlag, item.resId)
                .setText(R.id.mTvCountry, item.country)
                .setText(R.id.mTvCode, item.code);
    }
}
