/*
 * Lays out children in a horizontal row, then shares out leftover row width, or handles a
 * shortfall, through subclass hooks. Each layout resets child widths to wrap content, lays out
 * once, and sums measured widths with decorations and margins. The hooks rewrite child layout
 * widths, and a second layout applies them. The held RecyclerView reference is set on attach and
 * cleared on detach, and the second step runs only while it is set.
 */
package com.vk.superapp.ui.views.horizontalscroll

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

internal abstract class WidthSpreaderLayoutManager(context: Context) : LinearLayoutManager(context, HORIZONTAL, false) {

    private var recyclerView: RecyclerView? = null

    protected open fun getMaxVisibleChildCount(): Int = childCount

    protected open fun getMaxVisibleItemCount(): Int = itemCount

    protected open fun forEachChild(predicate: (Int) -> Boolean = { true }, action: (View) -> Unit) {
        repeat(childCount) { index ->
            if (predicate(index)) getChildAt(index)?.run(action)
        }
    }

    override fun onAttachedToWindow(view: RecyclerView?) {
        super.onAttachedToWindow(view)
        recyclerView = view
    }

    override fun onDetachedFromWindow(view: RecyclerView?, recycler: RecyclerView.Recycler?) {
        super.onDetachedFromWindow(view, recycler)
        recyclerView = null
    }

    override fun onLayoutChildren(
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State
    ) {
        // Widths left over from an earlier spread are cleared, so the first pass measures natural
        // widths.
        forEachChild {
            it.layoutParams?.width = ViewGroup.LayoutParams.WRAP_CONTENT
            it.forceLayout()
        }
        super.onLayoutChildren(recycler, state)
        val rv = recyclerView
        val maxVisibleItemCount = getMaxVisibleItemCount()
        // Without an attached view or with no items, the single pass above is the final layout.
        if (rv != null && maxVisibleItemCount > 0) {
            var totalContentWidth = 0
            var totalOffsetWidth = 0
            forEachChild {
                val contentWidth = getActualWidth(it)
                val totalMargin = (it.layoutParams as? ViewGroup.MarginLayoutParams)?.run {
                    marginStart + marginEnd
                } ?: 0
                val decorationWidth = getLeftDecorationWidth(it) + getRightDecorationWidth(it)
                // Example: content 100, decorations 4 and margins 8 add 112 here and 12 to the
                // offset total.
                totalContentWidth += contentWidth + decorationWidth + totalMargin
                totalOffsetWidth += decorationWidth + totalMargin
            }
            // This is the usable inner width of the row.
            val spaceAvailable = width - paddingStart - paddingEnd

            val unoccupiedSpace = spaceAvailable - totalContentWidth
            val childContentSpace = spaceAvailable - totalOffsetWidth

            // Zero leftover space counts as not enough space.
            if (unoccupiedSpace > 0) {
                onSpreadSpace(childContentSpace, unoccupiedSpace)
            } else {
                onNotEnoughSpace(childContentSpace)
            }
            // Runs again so the widths set by the hooks are measured and placed.
            super.onLayoutChildren(recycler, state)
        }
    }

    /**
     * This is the width from the last measure, without decorations or margins.
     */
    protected fun getActualWidth(view: View): Int = view.measuredWidth

    protected abstract fun onSpreadSpace(childContentSpace: Int, unoccupiedSpace: Int)

    /**
     * By default nothing is changed, so children keep their natural widths.
     */
    protected open fun onNotEnoughSpace(contentSpace: Int) {}
}
