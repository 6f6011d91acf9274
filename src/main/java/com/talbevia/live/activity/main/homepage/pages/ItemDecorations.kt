package com.talbevia.live.activity.main.homepage.pages

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import com.pince.ut.ViewUtil

/** The gap around the cards of the hot page's top and bottom grids. */
class ReItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val gap = ViewUtil.dp2px(2f)
        outRect.set(gap, gap, gap, gap)
    }
}

/** The gap between the cards of the new and recommended row. */
class NewRecomItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, ViewUtil.dp2px(6f), 0)
    }
}

/** The gap around the cards of a page's main grid; the header row gets none. */
class GridItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) == 0 && parent.adapter?.getItemViewType(0) != 0) {
            return
        }
        val gap = ViewUtil.dp2px(2f)
        outRect.set(gap, gap, gap, gap)
    }
}
