/*
 * Binds each page of a document to a thumbnail loaded from the path that obtainLumPath returns,
 * using the details page item layout. It sets nothing else per row, so captions or selection state
 * would have to be added here.
 */
package com.seldevo.fax.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.seldevo.common.utils.ImageLoader;
import com.seldevo.fax.R;
import com.seldevo.fax.db.DocumentLite;

import java.util.List;

/**
 * The page strip of the details screen; the first page may be the cover.
 */
public class DetailsPageAdapter extends BaseQuickAdapter<DocumentLite, BaseViewHolder> {

    public DetailsPageAdapter(List<DocumentLite> data) {
        super(R.layout.item_details_page, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, DocumentLite page) {
        ImageLoader.loadImage(getContext(), page.obtainLumPath(), holder.getView(R.id.mImagePage));
    }
}
