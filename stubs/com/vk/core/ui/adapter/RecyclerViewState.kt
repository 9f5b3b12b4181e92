/* Stand-in for the maker's UI kit list adapter (package not in the first commit): the directions
 * a list can still scroll in. */
package com.vk.core.ui.adapter

import androidx.recyclerview.widget.RecyclerView

enum class RecyclerViewState {
    CAN_SCROLL_TOP,
    CAN_SCROLL_BOTTOM,
    CAN_SCROLL_BOTH,
    CAN_NOT_SCROLL;

    companion object {
        fun of(recyclerView: RecyclerView): RecyclerViewState {
            val up = recyclerView.canScrollVertically(-1)
            val down = recyclerView.canScrollVertically(1)
            return when {
                up && down -> CAN_SCROLL_BOTH
                up -> CAN_SCROLL_TOP
                down -> CAN_SCROLL_BOTTOM
                else -> CAN_NOT_SCROLL
            }
        }
    }
}
