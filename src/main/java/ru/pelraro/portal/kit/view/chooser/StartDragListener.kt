/*
 * A single-method callback that asks for a drag to start on a view holder.
 */
package ru.pelraro.portal.kit.view.chooser

import androidx.recyclerview.widget.RecyclerView

fun interface StartDragListener {
    fun startDrag(viewHolder: RecyclerView.ViewHolder)
}
