package ru.pelraro.logic.folders.interactor.feature

import ru.pelraro.logic.cmd.MarkOperation
import ru.pelraro.logic.folders.interactor.ItemsListParams
import ru.pelraro.ui.fragments.mailbox.EditModeController

/**
 * Ids and meta threads are untyped lists, so one interface serves several item kinds.
 */
interface ItemsActionsFeature : ItemsListFeature {

    fun handleItems(ids: List<*>, isSelectAllFolderMode: Boolean)

    fun enterEditMode(editModeController: EditModeController, itemsListParams: ItemsListParams<*>)

    fun exitEditMode(editModeController: EditModeController, itemsListParams: ItemsListParams<*>)

    fun flagItems(ids: List<*>, isSelectAllFolderMode: Boolean)
    /**
     * The two mark methods take ids and the operation in opposite order; check the argument order
     * at call sites.
     */
    fun performMarkOperation(method: MarkOperation, ids: List<*>, metaThreads: List<*>, isSelectAllFolderMode: Boolean)
    fun performMarkOperationOnIds(ids: List<*>, markOperation: MarkOperation, metaThreads: List<*>, isSelectAllFolderMode: Boolean)
    fun removeItems(ids: List<*>, isSelectAllFolderMode: Boolean)
    /**
     * moveItemsToFolder takes folderId first, while copyItemsToFolder and moveThreads take it
     * after the lists.
     */
    fun moveItemsToFolder(folderId: Long, ids: List<*>, isSelectAllFolderMode: Boolean)
    fun copyItemsToFolder(ids: List<*>, folderId: Long, isSelectAllFolderMode: Boolean)

    fun moveThreads(metaThreads: List<*>, folderId: Long, ids: List<*>, isSelectAllFolderMode: Boolean)

}
