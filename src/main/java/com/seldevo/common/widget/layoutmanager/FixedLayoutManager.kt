/*
 * Sizes a vertical list to the summed height of all its items. Every item is bound, measured and
 * recycled on each measure pass.
 */
package com.seldevo.common.widget.layoutmanager

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

// 固定大小的布局管理器
class FixedLayoutManager(context: Context) : LinearLayoutManager(context) {
    override fun onMeasure(recycler: RecyclerView.Recycler, state: RecyclerView.State, widthSpec: Int, heightSpec: Int) {
        val itemCount = state.itemCount
        if (itemCount > 0) {
            var height = 0
            try {
                // Every position is bound, so the measuring cost grows with the item count.
                for (i in 0..itemCount - 1) {
                    val view = recycler.getViewForPosition(i)
                    measureChild(view, 0, 0)
                    height += view.measuredHeight
                    recycler.recycleView(view)
                }
            } catch (e: Exception) {
                // Any failure while binding or measuring collapses the list to zero height.
                height = 0
            }
            setMeasuredDimension(widthSpec, height)

        } else {
            // An empty list falls back to the default measurement.
            super.onMeasure(recycler, state, widthSpec, heightSpec)
        }
    }
}
