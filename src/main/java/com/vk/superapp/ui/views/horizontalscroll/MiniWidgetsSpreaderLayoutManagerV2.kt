/*
 * Sizes the first three mini widgets of a horizontal row, or all of them when there are fewer, to
 * share the row width and to match heights. The row-wide helper calls these hooks during layout;
 * because every pass of forEachChild goes through the override here, its width totals also cover
 * only those first children.
 */
package com.vk.superapp.ui.views.horizontalscroll

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class MiniWidgetsSpreaderLayoutManagerV2(context: Context) : WidthSpreaderLayoutManager(context) {

    override fun getMaxVisibleChildCount(): Int = if (itemCount <= 3) itemCount else 3

    override fun getMaxVisibleItemCount(): Int = if (itemCount <= 3) itemCount else 3

    override fun forEachChild(predicate: (Int) -> Boolean, action: (View) -> Unit) {
        // The caller's predicate is ignored, so only children with an index below the visible
        // limit are visited.
        super.forEachChild(predicate = { it < getMaxVisibleChildCount() }, action = action)
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        super.onLayoutChildren(recycler, state)
        var maxHeight = 0
        // Heights measured by the parent's passes are gathered, then written back so those
        // children match the tallest; the new height takes effect at the next measure.
        forEachChild {
            maxHeight = maxOf(it.measuredHeight, maxHeight)
        }
        forEachChild {
            it.layoutParams?.height = maxHeight
        }
    }

    override fun onSpreadSpace(childContentSpace: Int, unoccupiedSpace: Int) {
        // With more than three items, the third child's decoration widths are added back to the
        // space being shared.
        val width = if (itemCount > 3) getChildAt(2)?.let { getLeftDecorationWidth(it) + getRightDecorationWidth(it) } ?: 0 else 0
        // Example: five items, 90 pixels unoccupied and 6 pixels of decoration on the third child
        // give (90 + 6) / 3 = 32 pixels added to each visible widget.
        val spreadingWidth = (unoccupiedSpace + width) / if (itemCount > 3) 3 else itemCount
        forEachChild {
            val actualWidth = getActualWidth(it)
            it.layoutParams?.width = actualWidth + spreadingWidth
        }
    }

    override fun onNotEnoughSpace(contentSpace: Int) {
        val maxVisibleChildCount = if (itemCount > 3) 3 else itemCount
        if (maxVisibleChildCount > 3) return
        val width = if (itemCount > 3) getChildAt(2)?.let { getLeftDecorationWidth(it) + getRightDecorationWidth(it) } ?: 0 else 0
        // Every visible widget gets an equal share of the content space, replacing its own width.
        val miniWidgetWidth = (contentSpace + width) / if (itemCount > 3) 3 else itemCount
        forEachChild {
            it.layoutParams?.width = miniWidgetWidth
        }
    }

    companion object
}
