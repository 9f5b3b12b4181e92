/*
 * Reports true only when the RecyclerView shows neither its first nor its last adapter item,
 * judged by the first and last attached child views.
 */
package ru.pelraro.portal.app.adapter.ui

import androidx.recyclerview.widget.RecyclerView

class RecyclerViewRule(private val recyclerView: RecyclerView) : Rule {

    override fun check(): Boolean {
        return !isAtStart(recyclerView) && !isAtEnd(recyclerView)
    }

    private fun isAtEnd(recyclerView: RecyclerView): Boolean {
        val lastIndex = recyclerView.childCount - 1
        val view = recyclerView.getChildAt(lastIndex) ?: return false
        val viewHolder = recyclerView.getChildViewHolder(view)
        return viewHolder.position == recyclerView.adapter!!.itemCount - 1
    }

    private fun isAtStart(recyclerView: RecyclerView): Boolean {
        val view = recyclerView.getChildAt(0)
        // An empty adapter or no attached child counts as being at the start, so check returns
        // false.
        return recyclerView.adapter!!.itemCount == 0 || view == null || recyclerView.getChildViewHolder(view).position == 0
    }

}
