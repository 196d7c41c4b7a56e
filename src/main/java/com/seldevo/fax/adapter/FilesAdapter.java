/*
 * Fills each file row with the display name and with the time and size strings the model formats
 * itself through obtainDisplayTime and obtainDisplaySize. Any change to those formats belongs in
 * the model.
 */
package com.seldevo.fax.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.seldevo.fax.R;
import com.seldevo.fax.model.FileModel;

import java.util.List;

/**
 * The PDF files found on the device: name, date and size.
 */
public class FilesAdapter extends BaseQuickAdapter<FileModel, BaseViewHolder> {

    public FilesAdapter(List<FileModel> data) {
        super(R.layout.item_file, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, FileModel item) {
        holder.setText(R.id.mTvFileName, item.displayName)
                .setText(R.id.mTvFileTime, item.obtainDisplayTime())
                .setText(R.id.mTvFileSize, item.obtainDisplaySize());
    }
}
