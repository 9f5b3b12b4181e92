/*
 * Operations on items selected in edit mode. Each one takes the selected ids together with
 * isSelectAllFolderMode. Marking and thread moves also take MetaThread lists, which are nullable
 * for marking.
 */
package ru.pelraro.ui.fragments.mailbox

import ru.pelraro.data.entities.MetaThread
import ru.pelraro.logic.cmd.MarkOperation

interface EditModeActions {

    fun selectItems(ids: List<Long>, isSelectAllFolderMode: Boolean)

    fun removeItems(ids: List<Long>, isSelectAllFolderMode: Boolean)

    fun markItemsBy(
        ids: List<Long>,
        markOperation: MarkOperation,
        metaThreads: List<MetaThread>?,
        isSelectAllFolderMode: Boolean,
    )

    fun applyMarkOperation(
        method: MarkOperation,
        ids: List<Long>,
        metaThreads: List<MetaThread>?,
        isSelectAllFolderMode: Boolean,
    )

    fun archiveItems(ids: List<Long>, isSelectAllFolderMode: Boolean)

    /**
     * Takes the threads together with the ids, and the folder before the ids, unlike moveToFolder.
     */
    fun moveThreads(metaThreads: List<MetaThread>, folderId: Long, ids: List<Long>, isSelectAllFolderMode: Boolean)

    fun moveToFolder(ids: List<Long>, folderId: Long, isSelectAllFolderMode: Boolean)

    fun copyToFolder(folderId: Long, ids: List<Long>, isSelectAllFolderMode: Boolean)

    /**
     * Reports whether select-all-in-folder mode is on.
     */
    val isSelectAllMode: Boolean
}
