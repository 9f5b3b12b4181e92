/*
 * Shows a section header row, setting its title and, when the colors provide one, the section text
 * color.
 */
package ru.pelraro.remotelayout.presentation.delegate.navigationMenu.dialog.itemsRecycler.holders

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.remotelayout.R
import ru.pelraro.remotelayout.presentation.delegate.navigationMenu.dialog.NavigationMenuContentDelegate
import ru.pelraro.remotelayout.presentation.delegate.navigationMenu.dialog.state.NavigationDialogItemState

internal class SectionHolder(
    view: View,
    private val colors: NavigationMenuContentDelegate.Colors?,
) : RecyclerView.ViewHolder(view), NavigationItemHolder {
    override fun bind(item: NavigationDialogItemState) {
        // Throws ClassCastException if an item state reaches a section holder.
        item as NavigationDialogItemState.SectionState
        titleView.text = item.title
        // A null color keeps the view's current text color.
        colors?.sectionText?.let { titleView.setTextColor(it) }
    }

    private val titleView: TextView = itemView.findViewById(R.id.navigationSectionTitle)
}
