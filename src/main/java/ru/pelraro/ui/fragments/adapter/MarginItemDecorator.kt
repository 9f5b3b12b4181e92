/*
 * Adds margins only around the first and last items of a RecyclerView. The Builder is an immutable
 * data class that holds the flags and pixel margins. Each with* call returns a changed copy,
 * converting dimension resources to pixels, and build() creates the decorator. getItemOffsets
 * applies left and top to adapter position 0 and right and bottom to the last position, each only
 * when its flag is set.
 */
package ru.pelraro.ui.fragments.adapter

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class MarginItemDecorator(
        private val builder: Builder
) : RecyclerView.ItemDecoration() {

    data class Builder(
            private val context: Context,
            val needMarginForFirst: Boolean = false,
            val needMarginForLast: Boolean = false,
            val marginLeft: Int = 0,
            val marginRight: Int = 0,
            val marginTop: Int = 0,
            val marginBottom: Int = 0
    ) {
        companion object {
            fun newBuilder(context: Context): Builder {
                return Builder(context)
            }
        }

        fun withMarginForFirst() = copy(needMarginForFirst = true)
        fun withMarginForLast() = copy(needMarginForLast = true)
        /**
         * Returns a new Builder and leaves this one unchanged, so callers must keep the returned
         * copy.
         */
        fun withMarginRight(dimenRes: Int) = copy(marginRight = context.resources.getDimensionPixelOffset(dimenRes))
        fun withMarginTop(dimenRes: Int) = copy(marginTop = context.resources.getDimensionPixelOffset(dimenRes))
        fun withMarginBottom(dimenRes: Int) = copy(marginBottom = context.resources.getDimensionPixelOffset(dimenRes))

        fun build() = MarginItemDecorator(this)
    }

    private fun isFirstPosition(position: Int) = position == 0

    private fun isLastPosition(parent: RecyclerView, position: Int): Boolean {
        // With no adapter, no position counts as last.
        return parent.adapter != null && parent.adapter!!.itemCount - 1 == position
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The base call zeroes outRect, so items matching neither end get no offsets.
        super.getItemOffsets(outRect, view, parent, state)
        // During layout changes this can be NO_POSITION (-1), which matches neither end.
        val position = parent.getChildViewHolder(view).adapterPosition

        if (isFirstPosition(position) && builder.needMarginForFirst) {
            outRect.left = builder.marginLeft
            outRect.top = builder.marginTop
        }
        // A single item is both first and last, so it can receive all four margins.
        if (isLastPosition(parent, position) && builder.needMarginForLast) {
            outRect.right = builder.marginRight
            outRect.bottom = builder.marginBottom
        }
    }
}
