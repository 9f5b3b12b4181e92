/*
 * Declares the bulk actions an items list offers: marking, moving to the bin, another folder or
 * the archive, deleting, and marking as spam or not spam over explicit id lists. Every id-based
 * action also carries an isSelectAllFolderMode flag. markAllRead and deleteAll take an edit-mode
 * controller and nullable list params instead of ids.
 */
package ru.pelraro.logic.folders.interactor.feature

import ru.pelraro.data.entities.MetaThread
import ru.pelraro.logic.cmd.MarkOperation
import ru.pelraro.logic.folders.interactor.ItemsListParams
import ru.pelraro.ui.fragments.mailbox.EditModeController

/**
 * Bulk list actions on the given item ids (string form of the item ids). Each one is handed to the
 * edit-mode delegate.
 */
interface ItemsActionsFeature : ItemsListFeature {

    fun markWithAgreement(method: MarkOperation, ids: List<String>, metaThreads: List<MetaThread>, isSelectAllFolderMode: Boolean)

    fun markMessageWithoutDialog(ids: List<String>, markOperation: MarkOperation, metaThreads: List<MetaThread>, isSelectAllFolderMode: Boolean)

    /**
     * Together with the ids, moveToBin and markWithAgreement receive MetaThread lists.
     */
    fun moveToBin(metaThreads: List<MetaThread>, folderId: Long, ids: List<String>, isSelectAllFolderMode: Boolean)

    fun delete(ids: List<String>, isSelectAllFolderMode: Boolean)

    fun archive(ids: List<String>, folderId: Long, isSelectAllFolderMode: Boolean)

    fun markSpam(ids: List<String>, isSelectAllFolderMode: Boolean)

    /**
     * Takes no id list, only the controller and params that may be null, as deleteAll does.
     */
    fun markAllRead(editModeController: EditModeController, itemsListParams: ItemsListParams<*>?)

    fun deleteAll(editModeController: EditModeController, itemsListParams: ItemsListParams<*>?)

    fun markUnspam(ids: List<String>, isSelectAllFolderMode: Boolean)

    fun moveToFolder(folderId: Long, ids: List<String>, isSelectAllFolderMode: Boolean)
}
