/*
 * Places each item's before and after offsets by orientation, swapping sides in right-to-left
 * horizontal lists. Non-linear layout managers count as vertical.
 */
package ru.pelraro.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts distance between neighbouring items along the list's scroll direction, and edgeSpace
 * before the first and after the last item.
 */
class DistanceItemDecoration @JvmOverloads constructor(
    private val distance: Int,
    private val edgeSpace: Int = 0
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Items without an adapter position, such as ones being removed, get no offsets.
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        // With 3 items, distance 8 and edgeSpace 4, vertical offsets are top 4, 8, 8 and bottom 0,
        // 0, 4. A single item gets edgeSpace on both sides.
        val lastPosition = state.itemCount - 1
        val before = if (position == 0) edgeSpace else distance
        val after = if (position == lastPosition) edgeSpace else 0
        val horizontal = (parent.layoutManager as? LinearLayoutManager)?.orientation == RecyclerView.HORIZONTAL
        val rtl = parent.layoutDirection == View.LAYOUT_DIRECTION_RTL
        if (horizontal) {
            if (rtl) outRect.set(after, 0, before, 0) else outRect.set(before, 0, after, 0)
        } else {
            outRect.set(0, before, 0, after)
        }
    }
}
