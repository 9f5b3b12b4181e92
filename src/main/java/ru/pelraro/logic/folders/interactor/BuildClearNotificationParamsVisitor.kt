/*
 * Builds the ClearNotificationParams for the list a screen shows, choosing by the kind of items
 * parameters through the visitor; search yields null.
 */
package ru.pelraro.logic.folders.interactor

import ru.pelraro.util.push.ClearNotificationParams

class BuildClearNotificationParamsVisitor(private val account: String, private val folderId: Long) :
    ItemsListParamsVisitor<ClearNotificationParams?> {

    /**
     * Each visit starts a fresh builder for the same account, so no setter carries over between
     * calls.
     */
    private fun createBuilder() = ClearNotificationParams.Builder(account)

    override fun visitFilteredFolder(itemsParams: FilteredFolderItemsParams) =
        createBuilder().setFolderId(itemsParams.container.mailBoxFolder.id).build()

    override fun visitFolder(itemsParams: FolderItemsParams) =
        createBuilder().setFolderId(itemsParams.container).build()

    override fun visitSearch(itemsParams: SearchItemsParams): ClearNotificationParams? =
        null

    override fun visitThread(itemsParams: ThreadItemsParams) =
        createBuilder().setThreadId(itemsParams.container).build()

    /**
     * Virtual folders use the folderId given to the constructor, not a value from their
     * parameters.
     */
    override fun visitVirtualFolder(itemsParams: VirtualFolderItemsParams) =
        createBuilder().setFolderId(folderId).build()

}
