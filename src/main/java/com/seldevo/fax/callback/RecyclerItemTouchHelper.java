package com.seldevo.fax.callback;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.seldevo.common.utils.L;
import com.seldevo.fax.adapter.DocumentAdapter;
import com.seldevo.fax.db.DocumentLite;
import com.seldevo.fax.utils.VibratorUtil;

import java.util.Collections;
import java.util.List;

/**
 * Drag-to-reorder for the document list. Swiping is disabled, and the final order is saved when a
 * drag ends.
 */
public class RecyclerItemTouchHelper extends ItemTouchHelper.Callback {

    private DocumentAdapter recycleViewAdapter;
    private boolean mEnableLongTouch;

    /**
     * onMove reorders the adapter's getData() and sort() numbers that same list, so a drag stays
     * right after the adapter is handed a new list (a fresh fax).
     */
    public RecyclerItemTouchHelper(List<DocumentLite> list, DocumentAdapter recycleViewAdapter) {
        this.recycleViewAdapter = recycleViewAdapter;
    }

    /**
     * 控制拖拽
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // 上下左右都可以拖动
        int dragFlags = ItemTouchHelper.UP |
                ItemTouchHelper.DOWN |
                ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // Zero swipe flags means onSwiped is never triggered.
        int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    /**
     * 在拖动中调用
     *
     * @param viewHolder   抓住的item
     * @param viewHolder1  对应移动到的位置的item
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder1) {
        recyclerView.getParent().requestDisallowInterceptTouchEvent(true);//滑动的时候停止滑动

        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = viewHolder1.getAdapterPosition();
        // Adjacent swaps shift every item in between by one. For example, moving 1 to 4 swaps
        // (1,2), (2,3), (3,4), which matches notifyItemMoved(1, 4).
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(recycleViewAdapter.getData(), i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(recycleViewAdapter.getData(), i, i - 1);
            }
        }
        recycleViewAdapter.notifyItemMoved(fromPosition, toPosition);
        L.d("XXX", " fromPosition = " + fromPosition + " toPosition = " + toPosition);
        return true;
    }

    /**
     * 在侧滑时候调用
     *
     * @param i          滑动的方向
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        L.i("XXX", "onSwiped");
    }

    /**
     * 被抓住状态下回调
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // This also runs on release, with an idle action state, so the device vibrates on both
        // grab and drop.
        VibratorUtil.vibrator();
        super.onSelectedChanged(viewHolder, actionState);
    }

    /**
     * 清楚之后回调
     */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        L.i("XXX", "clearView");
        // This runs once per finished drag, so the order is persisted after the drop, not on every
        // intermediate move; the page labels are bound again in the new order.
        sort();
        recycleViewAdapter.notifyDataSetChanged();
    }

    /**
     * Sets mSortIndex to each item's position (0 to n-1) and saves every item, not just the moved
     * ones. An empty list saves nothing.
     */
    private void sort() {
        if (recycleViewAdapter != null && recycleViewAdapter.getData().size() > 0) {
            List<DocumentLite> list = recycleViewAdapter.getData();
            for (int i = 0; i < list.size(); i++) {
                list.get(i).mSortIndex = i;
                list.get(i).save();
            }
        }
    }

    public void setEnableLongTouch(boolean b) {
        mEnableLongTouch = (b);
    }

    /**
     * 设置为true，长按可以拖动 false的话，需要手动开始拖动
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return mEnableLongTouch;
    }
}
