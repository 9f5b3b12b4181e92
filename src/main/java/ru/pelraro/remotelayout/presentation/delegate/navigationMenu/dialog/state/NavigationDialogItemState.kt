/*
 * Models the rows of the navigation dialog list as either a section title or a clickable item,
 * each tagged with the ViewType its adapter row uses.
 */
package ru.pelraro.remotelayout.presentation.delegate.navigationMenu.dialog.state

import ru.pelraro.remotelayout.domain.entity.action.Action

sealed class NavigationDialogItemState(
    val viewType: ViewType
) {
    data class SectionState(
        val title: String
    ): NavigationDialogItemState(ViewType.SECTION)

    data class ItemState(
        val title: String,
        val icon: String,
        val isHighlighted: Boolean,
        val badge: String?,
        val action: Action?
    ): NavigationDialogItemState(ViewType.ITEM)
}
