/*
 * Search result list view, adding bottom bar updates to the common operations.
 */
package ru.pelraro.ui.fragments.mailbox.list

import ru.pelraro.logic.usecase.BottomBarState

interface SearchItemsListView : ItemsListView {
    fun updateBottomBar(bottomBarState: BottomBarState)
}
