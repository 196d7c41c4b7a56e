package com.seldevo.fax.adapter;


import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.seldevo.common.utils.ImageLoader;
import com.seldevo.fax.R;
import com.seldevo.fax.callback.DeleteDocumentCallback;
import com.seldevo.fax.db.DocumentLite;

import java.util.List;

/**
 * The pages of the fax being edited. It keeps the list it is given, so the presenter's changes to
 * that list show after a notify. In edit mode each row shows its delete control.
 */
public class DocumentAdapter extends BaseQuickAdapter<DocumentLite, BaseViewHolder> {

    private boolean mEditMode;
    private DeleteDocumentCallback mCallback;

    public DocumentAdapter(List<DocumentLite> data) {
        super(R.layout.item_document, data);
    }

    public void setCallback(DeleteDocumentCallback callback) {
        mCallback = callback;
    }

    public void setEditMode(boolean edit) {
        mEditMode = edit;
        notifyDataSetChanged();
    }

    /**
     * Shows the given list; setNewInstance ignores the list it already holds, so that one is only
     * refreshed.
     */
    public void notifyDataChange(List<DocumentLite> list) {
        if (list == getData()) {
            notifyDataSetChanged();
        } else {
            setNewInstance(list);
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, DocumentLite item) {
        ImageLoader.loadImage(getContext(), item.obtainLumPath(), holder.getView(R.id.mImagePage));
        holder.setText(R.id.mTvPageNum, "Page " + (getItemPosition(item) + 1))
                .setGone(R.id.mImageDelete, !mEditMode);
        holder.getView(R.id.mImageDelete).setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (mCallback != null && position >= 0) {
                mCallback.delete(position);
            }
        });
    }
}
