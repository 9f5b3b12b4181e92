package ru.pelraro.logic.folders.interactor

import ru.pelraro.data.entities.MetaThread
import ru.pelraro.logic.cmd.MarkOperation
import ru.pelraro.logic.usecase.ActionBarState
import ru.pelraro.logic.usecase.BottomBarState
import ru.pelraro.logic.usecase.StateForAds
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.viewmodel.MutableEventFlow
import ru.pelraro.ui.fragments.mailbox.ActionDialog
import ru.pelraro.ui.fragments.mailbox.EditModeController
import ru.pelraro.ui.fragments.mailbox.EditModeDelegate

/**
 * Adds edit mode, selection and screen state channels on top of item loading.
 */
interface ItemsListInteractor : LoadItemsInteractor {

    val editModeDelegate: EditModeDelegate

    /**
     * Values are [ItemsDrawerState], built from the params of each finished load.
     */
    val errorChannel: DataChannel<ItemsDrawerState>

    /**
     * Values are [StateForAds].
     */
    val adsStateChannel: DataChannel<StateForAds>

    /**
     * Receives Unit when the current load is cancelled.
     */
    val loadingCanceledChannel: DataChannel<Unit>

    /**
     * Values are Boolean: whether a refresh is in progress.
     */
    val refreshingChannel: DataChannel<Boolean>

    /**
     * Receives Unit when a refresh fails.
     */
    val refreshFailedChannel: DataChannel<Unit>

    /**
     * Values are [SelectionEvent].
     */
    val selectionEventsChannel: DataChannel<SelectionEvent>

    /**
     * Values are [ActionBarState].
     */
    val actionBarStateChannel: DataChannel<ActionBarState>

    val eventFlow: MutableEventFlow<ActionDialog?>

    /**
     * Values are [BottomBarState] for the current selection.
     */
    val selectionChannel: DataChannel<BottomBarState>

    /**
     * Fed with the new number of selected items whenever the selection changes.
     */
    fun onSelectedCountChanged(selectedCount: Int)

    /**
     * Marks all items of the current list read through the edit mode controller.
     */
    fun attachEditModeController(editModeController: EditModeController)

    fun delete(ids: List<Long>, isSelectAllFolderMode: Boolean)

    /**
     * Moves the items from the current folder to the archive.
     */
    fun archive(ids: List<Long>, isSelectAllFolderMode: Boolean)

    fun spam(ids: List<Long>, isSelectAllFolderMode: Boolean)

    /**
     * Marks without asking; used when meta thread actions can be undone.
     */
    fun mark(ids: List<Long>, markOperation: MarkOperation, metaThreads: List<MetaThread>, isSelectAllFolderMode: Boolean)

    /**
     * Marks after the user agrees; used when meta thread actions cannot be undone.
     */
    fun markMetaThreads(method: MarkOperation, ids: List<Long>, metaThreads: List<MetaThread>, isSelectAllFolderMode: Boolean)

    fun moveToFolder(ids: List<Long>, folderId: Long, isSelectAllFolderMode: Boolean)

    /**
     * folderId comes first here but second in moveToFolder; check the order when calling these
     * positionally.
     */
    fun moveFolderItems(folderId: Long, ids: List<Long>, isSelectAllFolderMode: Boolean)

    /**
     * Moves the meta threads (and the selected ids) to the bin of the given folder.
     */
    fun moveMetaThreads(metaThreads: List<MetaThread>, folderId: Long, ids: List<Long>, isSelectAllFolderMode: Boolean)

    /**
     * True when meta thread actions can be undone, so marking needs no agreement dialog.
     */
    fun isSelectionMarkEnabled(): Boolean
}
