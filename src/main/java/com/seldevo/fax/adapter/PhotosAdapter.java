/*
 * Binds each FileModel to an item_photo cell by loading the image at its path and showing or
 * hiding the select mark from its isSelect flag.
 */
package com.seldevo.fax.adapter;


import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.seldevo.common.utils.ImageLoader;
import com.seldevo.fax.R;
import com.seldevo.fax.model.FileModel;

import java.util.List;

/**
 * The gallery grid: each image, with a mark on the selected ones.
 */
public class PhotosAdapter extends BaseQuickAdapter<FileModel, BaseViewHolder> {

    public PhotosAdapter(List<FileModel> data) {
        super(R.layout.item_photo, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, FileModel item) {
        ImageLoader.loadImage(getContext(), item.path, holder.getView(R.id.mImagePhoto));
        // The mark is set only during binding, so the item has to be rebound before a change to
        // isSelect shows.
        holder.setVisible(R.id.mImageSelect, item.isSelect);
    }
}
