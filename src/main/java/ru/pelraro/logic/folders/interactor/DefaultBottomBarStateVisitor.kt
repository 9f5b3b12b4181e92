/*
 * Chooses the default bottom bar for each kind of list. Filtered and plain folders show a
 * MassOperationBar on metathread screens and the AppBar otherwise. Search always shows a
 * MassOperationBar, while threads and virtual folders get null.
 */
package ru.pelraro.logic.folders.interactor

import ru.pelraro.logic.usecase.BottomBarState

class DefaultBottomBarStateVisitor : ItemsListParamsVisitor<BottomBarState?> {

    override fun visitFilteredFolder(itemsParams: FilteredFolderItemsParams): BottomBarState? =
        if (itemsParams.isMetathreadScreen) {
            // Every MassOperationBar here starts with all three flags false, so no messages and no
            // unread action are assumed.
            BottomBarState.MassOperationBar(
                hasMessages = false,
                hasAnyMessagesOnServer = false,
                isShowUnreadAction = false
            )
        } else {
            BottomBarState.AppBar
        }

    override fun visitFolder(itemsParams: FolderItemsParams): BottomBarState? =
        if(itemsParams.isMetathreadScreen) {
            BottomBarState.MassOperationBar(
                hasMessages = false,
                hasAnyMessagesOnServer = false,
                isShowUnreadAction = false
            )
        } else {
            BottomBarState.AppBar
        }

    override fun visitSearch(itemsParams: SearchItemsParams): BottomBarState? =
        BottomBarState.MassOperationBar(
            hasMessages = false,
            hasAnyMessagesOnServer = false,
            isShowUnreadAction = false
        )

    override fun visitThread(itemsParams: ThreadItemsParams): BottomBarState? = null

    override fun visitVirtualFolder(itemsParams: VirtualFolderItemsParams): BottomBarState? = null
}
