/*
 * Bottom sheet listing the PhoneRecordLite entries from PhoneRecordUtils.obtainAllPRList, each row
 * showing a flag image, a dialling code and a number. A tap passes that row's record to the
 * SelectNumCallback, if one is set, and closes the sheet. The records are read once, when the view
 * is built, so a record added afterwards appears only in a new instance.
 */
package com.seldevo.fax.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseBottomSheetDialog;
import com.seldevo.common.utils.ResourceUtil;
import com.seldevo.common.utils.ScreenUtil;
import com.seldevo.fax.R;
import com.seldevo.fax.callback.SelectNumCallback;
import com.seldevo.fax.db.PhoneRecordLite;
import com.seldevo.fax.utils.PhoneRecordUtils;

import java.util.List;

/**
 * Bottom sheet of the numbers faxed before, newest first; a tap hands the record back and closes.
 * initView runs from the base constructor, so the fields here have no initializers.
 */
@ViewInJect(bindLayoutId = R.layout.dialog_num_history)
public class NumHistoryDialog extends BaseBottomSheetDialog {

    /**
     * Still null while initView runs from the constructor, but the click handler reads it at tap
     * time, so a later setSelectNumCallback still takes effect.
     */
    private SelectNumCallback mSelectNumCallback;

    public NumHistoryDialog(@NonNull Context context) {
        super(context, R.color.white);
    }

    public void setSelectNumCallback(SelectNumCallback callback) {
        mSelectNumCallback = callback;
    }

    @Override
    protected void initView(View view) {
        List<PhoneRecordLite> records = PhoneRecordUtils.obtainAllPRList();
        // The empty text shows only when there are no records, and the list stays in place with no
        // rows.
        view.findViewById(R.id.mTvEmpty).setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
        RecyclerView recyclerView = view.findViewById(R.id.mRvNumHistory);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        BaseQuickAdapter<PhoneRecordLite, BaseViewHolder> adapter =
                new BaseQuickAdapter<PhoneRecordLite, BaseViewHolder>(R.layout.item_num_history, records) {
                    @Override
                    protected void convert(@NonNull BaseViewHolder holder, PhoneRecordLite item) {
                        // ResourceUtil maps the stored flag name to a drawable id, and the setters
                        // chain because each one returns the holder.
                        holder.setImageResource(R.id.mImageFlag, ResourceUtil.obtainResIdByName(item.mFNFlag))
                                .setText(R.id.mTvCode, item.mFNCode)
                                .setText(R.id.mTvPhone, item.mFNPhone);
                    }
                };
        adapter.setOnItemClickListener((a, v, position) -> {
            if (mSelectNumCallback != null) {
                // records is the same list the adapter holds, so the click position indexes it
                // directly.
                mSelectNumCallback.selected(records.get(position));
            }
            // Dismisses whether or not a callback was set.
            dismiss();
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int setDialogHeight() {
        // Half the screen height, so on a 2400px-tall screen the sheet is 1200px tall.
        return ScreenUtil.getScreenHeight(getContext()) / 2;
    }
}
