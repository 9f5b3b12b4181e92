/*
 * Turns every section header of the sectioned list into a blank 15 dp row with a 1 dp divider line
 * centred vertically. This separates the period groups visually, and the caption text is never
 * shown.
 */
package ru.pelraro.ui.reminder

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import ru.pelraro.ui.R
import ru.pelraro.ui.fragments.adapter.SectionedListAdapter
import ru.pelraro.utils.ViewUtils

class RemindPeriodAdapter(context: Context?) : SectionedListAdapter(context) {

    override fun getHeaderView(caption: String?, position: Int, convertView: View?, parent: ViewGroup?): View? {
        // A recycled view is returned as it is. With no recycled view and no parent, the result is
        // null.
        return convertView ?: parent?.let { createDividerView(parent) }
    }

    private fun createDividerView(parent: ViewGroup): View {
        val context = parent.context
        return FrameLayout(context).apply {
            // The 15 dp row height gives vertical spacing around the 1 dp line.
            layoutParams = AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    ViewUtils.dpToPx(15f, context))
            val divider = View(context).apply {
                setBackgroundColor(ContextCompat.getColor(context, R.color.divider_primary))
            }
            addView(divider, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    ViewUtils.dpToPx(1f, context)).apply {
                gravity = Gravity.CENTER_VERTICAL
            })
        }
    }
}
