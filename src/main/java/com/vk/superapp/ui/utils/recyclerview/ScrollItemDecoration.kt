/*
 * Item decoration that spreads fixed-width items evenly across a horizontal list by setting each
 * item's left and right offsets.
 */
package com.vk.superapp.ui.utils.recyclerview

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max

class ScrollItemDecoration(
    private val recyclerWidth: Int,
    private val elementWidth: Int,
    private val recyclerPadding: Int,
    private val minEdgePadding: Int = 0
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Throws if the list has no adapter attached.
        val itemsCount = parent.adapter!!.itemCount
        // Free width split into itemsCount + 1 gaps, using the measured width once the list has
        // one, e.g. width 1000, element 200, 4 items gives (1000 - 800) / 5 = 40, floored at 0.
        val cellMargin = max(((if (parent.measuredWidth > 0) parent.measuredWidth else recyclerWidth) - elementWidth *
                itemsCount) / (itemsCount + 1), 0)
        // When no minimum is set, the list's own padding already fills part of the edge gap, so it
        // is taken off; otherwise the edge gap is at least minEdgePadding.
        val edgeMargin  = if (minEdgePadding == 0) {
            cellMargin - recyclerPadding
        } else {
            max(cellMargin, minEdgePadding)
        }
        if (itemsCount == 1) {
            outRect.left = edgeMargin
            outRect.right = edgeMargin
        } else if (position == itemsCount - 1) {
            outRect.left = cellMargin / 2
            outRect.right = edgeMargin
        } else if (position == 0) {
            outRect.left = edgeMargin
            outRect.right = cellMargin / 2
        } else {
            // Inner items get half a gap on each side so neighbours add up to one full cellMargin.
            outRect.right = cellMargin / 2
            outRect.left = cellMargin / 2
        }
    }
}
