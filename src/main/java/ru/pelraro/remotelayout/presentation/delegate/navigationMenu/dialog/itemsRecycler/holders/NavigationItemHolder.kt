/*
 * Lets the adapter bind any row holder without knowing its concrete class.
 */
package ru.pelraro.remotelayout.presentation.delegate.navigationMenu.dialog.itemsRecycler.holders

import ru.pelraro.remotelayout.presentation.delegate.navigationMenu.dialog.state.NavigationDialogItemState

internal fun interface NavigationItemHolder {
    fun bind(item: NavigationDialogItemState)
}
