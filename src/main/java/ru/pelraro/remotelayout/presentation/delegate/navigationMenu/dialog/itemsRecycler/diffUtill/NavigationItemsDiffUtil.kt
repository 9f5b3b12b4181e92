package ru.pelraro.remotelayout.presentation.delegate.navigationMenu.dialog.itemsRecycler.diffUtill

import androidx.recyclerview.widget.DiffUtil
import ru.pelraro.remotelayout.presentation.delegate.navigationMenu.dialog.state.NavigationDialogItemState

/**
 * Rows of the navigation menu are the same row when they have the same type and title; their
 * contents are the same when all fields are equal.
 */
class NavigationItemsDiffUtil : DiffUtil.ItemCallback<NavigationDialogItemState>() {

    override fun areItemsTheSame(oldItem: NavigationDialogItemState, newItem: NavigationDialogItemState): Boolean =
        when {
            oldItem is NavigationDialogItemState.SectionState && newItem is NavigationDialogItemState.SectionState ->
                oldItem.title == newItem.title
            oldItem is NavigationDialogItemState.ItemState && newItem is NavigationDialogItemState.ItemState ->
                oldItem.title == newItem.title
            else -> false
        }

    override fun areContentsTheSame(oldItem: NavigationDialogItemState, newItem: NavigationDialogItemState): Boolean =
        oldItem == newItem
}
