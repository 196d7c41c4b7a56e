/*
 * Full-screen dialog that pages horizontally through images given as file paths. newInstance puts
 * the paths and the start index in the arguments Bundle, which is restored if the fragment is
 * recreated. initView reads them back, builds a snapping horizontal list with an inline adapter
 * and jumps to the start page.
 */
package com.seldevo.fax.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseDialogFragment;
import com.seldevo.common.utils.ImageLoader;
import com.seldevo.common.utils.ScreenUtil;
import com.seldevo.fax.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a sent fax shown large, one a screen, opened on the tapped page. A tap closes it.
 */
@ViewInJect(bindLayoutId = R.layout.dialog_history_document)
public class HistoryDocumentDialog extends BaseDialogFragment {

    public static HistoryDocumentDialog newInstance(List<String> paths, int index) {
        HistoryDocumentDialog dialog = new HistoryDocumentDialog();
        Bundle bundle = new Bundle();
        // The list is copied into an ArrayList, the type the Bundle stores, so later changes to
        // the caller's list are not seen.
        bundle.putStringArrayList("PATHS", new ArrayList<>(paths));
        bundle.putInt("INDEX", index);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected int setDialogWidth() {
        return ScreenUtil.getScreenWidth(mContext);
    }

    @Override
    protected int setDialogHeight() {
        return ScreenUtil.getScreenHeight(mContext);
    }

    @Override
    protected int setDialogGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected void initView(View view) {
        // Reads the paths back from the Bundle filled by newInstance, and the adapter below shows
        // this same list.
        List<String> paths = getArguments().getStringArrayList("PATHS");
        RecyclerView pages = view.findViewById(R.id.mRvPages);
        pages.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        // Each scroll settles on a single item, which turns the list into pages.
        new PagerSnapHelper().attachToRecyclerView(pages);
        BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_history_document, paths) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, String path) {
                ImageLoader.loadImage(mContext, path, holder.getView(R.id.mImagePage));
            }
        };
        // A tap on any page closes the dialog, and the position is ignored.
        adapter.setOnItemClickListener((adapter1, view1, position) -> dismiss());
        pages.setAdapter(adapter);
        // Jumps to the page chosen in newInstance without animating.
        pages.scrollToPosition(getArguments().getInt("INDEX"));
    }
}
