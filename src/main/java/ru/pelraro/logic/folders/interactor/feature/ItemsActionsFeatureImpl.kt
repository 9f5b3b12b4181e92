/*
 * Turns user actions on a mail list, such as marking, moving, deleting, archiving and spam, into
 * edits run through an EditorFactory. Per-item actions all go through executeEditModeAction. It
 * builds a factory from the loaded items and the given ids, adds the current folder in select-all
 * mode, and passes the factory to the matching EditModeDelegate call. That call usually gets an
 * undo string provider sized by the factory's count. The folder-wide actions markAllRead and
 * deleteAll resolve a folder from the list params under access. A synced folder is handled by the
 * folders manager in one call; otherwise the currently loaded items are edited by id.
 */
package ru.pelraro.logic.folders.interactor.feature

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.logic.cmd.MarkOperation
import ru.pelraro.logic.cmd.ReadMarkable
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.EditorFactory
import ru.pelraro.logic.folders.interactor.EditorFactoryCreator
import ru.pelraro.logic.folders.interactor.GetFolderItemsListParamsVisitor
import ru.pelraro.logic.folders.interactor.ItemsListParams
import ru.pelraro.logic.folders.interactor.UndoStringProviderCreator
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.ui.fragments.mailbox.EditModeController
import ru.pelraro.ui.fragments.mailbox.EditModeDelegate
import ru.pelraro.util.log.Log

/**
 * Keeps no item state of its own; every action reads loadItemsFeature.items at the moment it runs,
 * so it sees only what is loaded then.
 */
class ItemsActionsFeatureImpl(
    private val loadItemsFeature: LoadItemsFeature,
    private val selectItemsFeature: SelectItemsFeature,
    private val editorFactoryCreator: EditorFactoryCreator,
    private val editModeDelegate: EditModeDelegate,
    private val undoStringProviderCreator: UndoStringProviderCreator,
    private val accessor: InteractorAccessor,
    private val dataManager: DataManager,
    private val log: Log
) : ItemsActionsFeature {

    override fun markWithAgreement(
        method: MarkOperation,
        ids: List<String>,
        metaThreads: List<MetaThread>,
        isSelectAllFolderMode: Boolean
    ) {
        executeEditModeAction(ids, isSelectAllFolderMode) {
            // Neither mark action passes an undo string provider; the delegate gets the mark
            // operation and the metaThreads unchanged.
            editModeDelegate.markWithAgreement(method, it, metaThreads)
        }
    }

    override fun markMessageWithoutDialog(
        ids: List<String>,
        markOperation: MarkOperation,
        metaThreads: List<MetaThread>,
        isSelectAllFolderMode: Boolean
    ) {
        executeEditModeAction(ids, isSelectAllFolderMode) {
            editModeDelegate.markWithoutDialog(it, markOperation, metaThreads)
        }
    }

    override fun moveToBin(
        metaThreads: List<MetaThread>,
        folderId: Long,
        ids: List<String>,
        isSelectAllFolderMode: Boolean
    ) {
        executeEditModeAction(ids, isSelectAllFolderMode) {
            // The undo text is sized by the factory's count, not by ids.size, which matters when
            // select-all mode adds the current folder.
            editModeDelegate.moveToTrashWithChecks(
                metaThreads,
                folderId,
                it,
                undoStringProviderCreator.createUndoStringProvider(it.count)
            )
        }
    }

    override fun delete(ids: List<String>, isSelectAllFolderMode: Boolean) {
        executeEditModeAction(ids, isSelectAllFolderMode) {
            editModeDelegate.delete(it, undoStringProviderCreator.createUndoStringProvider(it.count))
        }
    }

    override fun archive(ids: List<String>, folderId: Long, isSelectAllFolderMode: Boolean) {
        executeEditModeAction(ids, isSelectAllFolderMode) {
            editModeDelegate.moveToArchive(it, undoStringProviderCreator.createUndoStringProvider(it.count), folderId)
        }
    }

    override fun markSpam(ids: List<String>, isSelectAllFolderMode: Boolean) {
        executeEditModeAction(ids, isSelectAllFolderMode) {
            editModeDelegate.markSpam(it, undoStringProviderCreator.createUndoStringProvider(it.count))
        }
    }

    override fun markAllRead(editModeController: EditModeController, itemsListParams: ItemsListParams<*>?) {
        // Without params there is no folder to resolve, so the call only logs and returns, leaving
        // the selection untouched.
        if (itemsListParams == null) {
            log.w("Unable to mark all read: no items list params")
            return
        }
        accessor.runWithAccess { accessCallBackHolder ->
            val foldersManager = dataManager.foldersManager
            // The visitor maps the params to a folder under the access callback; the nullable cast
            // sends a null result to the per-item branch.
            val markedFolder = itemsListParams.accept(GetFolderItemsListParamsVisitor(foldersManager, accessCallBackHolder)) as MailBoxFolder?
            if (markedFolder != null && markedFolder.isSynced){
                log.i("Mark all read for the synced folder")
                // A synced folder is marked read in one call, and its completion callback runs
                // clearAccount for the active login.
                foldersManager.markFolderRead(markedFolder) {
                    dataManager.clearAccount(dataManager.activeLogin)
                }
            } else {
                // Collects only loaded items that implement ReadMarkable and report isUnread; for
                // example, with five loaded items of which two are unread, two ids are marked, and
                // items not yet loaded are skipped.
                val unreadItemsIds = loadItemsFeature.items
                    .asSequence()
                    .filter { (it as? ReadMarkable)?.isUnread == true }
                    .map { it.id.toString() }
                    .toCollection(ArrayList())
                // An empty list skips creating an editor, so no edit is issued when everything
                // loaded is already read.
                if (unreadItemsIds.isNotEmpty()) {
                    editModeController.createEditorFactory(unreadItemsIds)
                        .edit(dataManager)
                        .withAccessCallBack(accessCallBackHolder)
                        .executeMark(MarkOperation.UNREAD_UNSET)
                } else {
                    log.i("No unread items found, nothing to mark read")
                }
            }
            // Selection is cleared on both branches, even when nothing was unread; deleteAll has
            // no matching step.
            selectItemsFeature.unselectAll()
        }
    }

    /**
     * Resolves the folder the same way as markAllRead, but the fallback moves every loaded item,
     * read or not, to the trash folder id instead of marking it.
     */
    override fun deleteAll(editModeController: EditModeController, itemsListParams: ItemsListParams<*>?) {
        if (itemsListParams == null) {
            log.w("Unable to delete all items: no items list params")
            return
        }
        accessor.runWithAccess { accessCallBackHolder ->
            val foldersManager = dataManager.foldersManager
            val markedFolder = itemsListParams.accept(GetFolderItemsListParamsVisitor(foldersManager, accessCallBackHolder)) as MailBoxFolder?
            if (markedFolder != null && markedFolder.isSynced) {
                log.i("Delete all for the synced folder")
                // A synced folder is cleared in one call, and clearAccount for the active login
                // runs as its callback.
                foldersManager.clearFolder(markedFolder, {
                    dataManager.clearAccount(dataManager.activeLogin)
                })
            } else {
                // Takes every loaded item with no filter, so only pages already loaded are moved
                // to trash.
                val itemsIds: List<String> = loadItemsFeature.items.map { it.id.toString() }
                if (itemsIds.isNotEmpty()) {
                    editModeController.createEditorFactory(itemsIds)
                        .edit(dataManager)
                        .withAccessCallBack(accessCallBackHolder)
                        .executeForId(MailBoxFolder.trashFolderId())
                } else {
                    log.i("No items found, nothing to delete")
                }
            }
        }
    }

    override fun markUnspam(ids: List<String>, isSelectAllFolderMode: Boolean) {
        executeEditModeAction(ids, isSelectAllFolderMode) {
            editModeDelegate.markUnspam(it, undoStringProviderCreator.createUndoStringProvider(it.count))
        }
    }

    // In select-all mode the action also covers the whole current folder
    fun executeEditModeAction(
        messagesIds: List<String>,
        isSelectAllFolderMode: Boolean,
        editAction: (EditorFactory) -> Unit
    ) =
        if (isSelectAllFolderMode) {
            // In select-all mode the current folder is looked up under access; if getFolder
            // returns null, editAction never runs and the action is dropped without a log.
            accessor.runWithAccess {
                dataManager.foldersManager.getFolder(
                    it,
                    dataManager.foldersManager.currentFolderId
                )?.let { currentFolder ->
                    editAction(editorFactoryCreator
                        .createEditorFactory(
                            loadItemsFeature.items,
                            messagesIds,
                            listOf(currentFolder),
                            editModeDelegate))
                }
            }
        } else {
            // Without select-all, the factory gets an empty folder list and runs directly, without
            // going through runWithAccess.
            editAction(editorFactoryCreator.createEditorFactory(
                loadItemsFeature.items,
                messagesIds,
                emptyList(),
                editModeDelegate)) }

    override fun moveToFolder(folderId: Long, ids: List<String>, isSelectAllFolderMode: Boolean) {
        executeEditModeAction(ids, isSelectAllFolderMode) {
            // Like the other move actions, the undo provider is built from the factory's count
            // before the delegate performs the move.
            editModeDelegate.moveToFolder(folderId, it, undoStringProviderCreator.createUndoStringProvider(it.count))
        }
    }
}
