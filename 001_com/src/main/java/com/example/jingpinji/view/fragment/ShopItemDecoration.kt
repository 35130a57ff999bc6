package com.example.jingpinji.view.fragment

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

/**
 * Gap around each goods card of the home grid; the full-width header and footer get none.
 */
class ShopItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val type = parent.getChildViewHolder(view).itemViewType
        if (type == BaseRecyclerAdapter.TYPE_HEADER || type == BaseRecyclerAdapter.TYPE_FOOTER) return
        val gap = (4 * view.resources.displayMetrics.density).toInt()
        outRect.set(gap, gap, gap, gap)
    }
}
