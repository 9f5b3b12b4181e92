/*
 * Starts mailbox actions for a host fragment, either by building and executing an operation
 * directly or by showing a dialog that carries out or confirms the action. Dialogs and operations
 * are given the fragment plus a RequestCode as their target, so results come back to that fragment
 * under the code for that action. Each action creates its own undo listener factory, and the
 * folder id it receives matches the folder the messages are sent to. Every call goes through
 * fragmentManager, so the fragment must be attached to an activity when any method here runs.
 */
package ru.pelraro.ui.fragments.mailbox

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.my.mail.R

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.glasha.utils.FolderGrantsManager
import ru.pelraro.logic.cmd.MarkOperation
import ru.pelraro.logic.content.EditorFactory
import ru.pelraro.logic.content.impl.MarkNoSpamOperation
import ru.pelraro.logic.content.impl.MoveArchiveOperation
import ru.pelraro.logic.content.impl.MoveTrashOperation
import ru.pelraro.logic.content.impl.RemoveFromTrashOperation
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.dialogs.FolderSelectDialog
import ru.pelraro.ui.dialogs.MarkWithMetaThreadsDialog
import ru.pelraro.ui.dialogs.MoveCompleteDialogAbstractFactory
import ru.pelraro.ui.dialogs.MoveWithMetaThreadsDialog
import ru.pelraro.ui.dialogs.UndoListenerListMessagesFabric
import ru.pelraro.ui.dialogs.spam.ConfirmMarkSpamDialog

class ActionLauncher(
    private val fragment: Fragment,
    private val moveDialogFactory: MoveCompleteDialogAbstractFactory
) {
    /**
     * Returns a new factory on each call; nothing is cached, so no two actions share one.
     */
    private fun createUndoListener(): UndoListenerListMessagesFabric {
        return UndoListenerListMessagesFabric()
    }
    /**
     * Resolved on every access from the activity, not the fragment's child manager;
     * requireActivity throws while the fragment is detached.
     */
    private val fragmentManager: FragmentManager
        get() = fragment.requireActivity().supportFragmentManager

    /**
     * Runs at once with no confirmation dialog; the undo listener is built for folder id -1L, and
     * the move dialog factory is handed on as in moveToTrash.
     */
    fun removeFromTrash(editorFactory: EditorFactory, undoStringProvider: UndoStringProvider) {
        RemoveFromTrashOperation
            .Builder()
            .setTargetFragAndCode(fragment, RequestCode.REMOVE_FROM_TRASH_DIALOG)
            .setEditorFactory(editorFactory)
            .setUndoStringProvider(undoStringProvider)
            .setUndoPreparedListener(createUndoListener().getForFolder(-1L))
            .setRequestCode(RequestCode.REMOVE_FROM_TRASH_DIALOG)
            .setMoveDialogFactory(moveDialogFactory)
            .setFragmentManager(fragmentManager)
            .build()
            .execute()
    }

    /**
     * Only shows a dialog, handing it the chosen MarkOperation; the outcome returns to the
     * fragment under MARK_WITH_META_THREADS.
     */
    fun markWithMetaThreads(method: MarkOperation, editorFactory: EditorFactory) {
        val dialog = MarkWithMetaThreadsDialog.newInstance(
            fragment.getString(R.string.mark_with_metathreads),
            editorFactory,
            method,
        )
        dialog.setTargetFragmentWithCode(fragment, RequestCode.MARK_WITH_META_THREADS)
        // commitAllowingStateLoss lets this succeed even after the activity saved its state, at
        // the price that the added dialog can be lost when that state is restored.
        fragmentManager.beginTransaction().add(
            dialog, "MarkOperation"
        ).commitAllowingStateLoss()
    }

    /**
     * Unlike markSpam, this executes immediately without confirmation and uses the dedicated
     * not-spam undo listener instead of a per-folder one.
     */
    fun markNoSpam(editorFactory: EditorFactory, undoStringProvider: UndoStringProvider) {
        MarkNoSpamOperation.Builder()
            .setEditorFactory(editorFactory)
            .setUndoStringProvider(undoStringProvider)
            .setUndoPreparedListener(createUndoListener().getNotSpamListener())
            .setTargetFragAndCode(fragment, RequestCode.NO_SPAM_DIALOG)
            .setRequestCode(RequestCode.NO_SPAM_DIALOG)
            .setFragmentManager(fragmentManager)
            .build().execute()
    }

    /**
     * Spam marking goes through a confirmation dialog, which receives the editor factory, undo
     * strings and an undo listener for folder 950L.
     */
    fun markSpam(editorFactory: EditorFactory, undoStringProvider: UndoStringProvider) {
        val dialog = ConfirmMarkSpamDialog.newInstance(
            editorFactory,
            undoStringProvider,
            createUndoListener().getForFolder(950L)
        )
        dialog.setTargetFragmentWithCode(fragment, RequestCode.SPAM_DIALOG)
        fragmentManager.beginTransaction().add(
            dialog, "MarkSpam"
        ).commitAllowingStateLoss()
    }

    /**
     * The archive folder is resolved per source folder with 500010L as the second argument, and
     * that same resolved id is used both as the move target and for the undo listener. No move
     * dialog factory is set here.
     */
    fun archiveMail(folderId: Long, editorFactory: EditorFactory, undoStringProvider: UndoStringProvider) {
        val archiveFolderId =
            FolderGrantsManager.getArchiveFolderIdForFolder(folderId, 500010L)
        MoveArchiveOperation.Builder()
            .setFolderId(archiveFolderId)
            .setUndoStringProvider(undoStringProvider)
            .setUndoPreparedListener(createUndoListener().getForFolder(archiveFolderId))
            .setEditorFactory(editorFactory)
            .setTargetFragAndCode(fragment, RequestCode.ARCHIVE_MAIL_DIALOG)
            .setFragmentManager(fragmentManager)
            .setRequestCode(RequestCode.ARCHIVE_MAIL_DIALOG)
            .build()
            .execute()
    }

    /**
     * The target folder is not known yet, so the dialog gets the whole undo listener factory
     * rather than one listener, along with the source folder's owner, its id and 500014L.
     */
    fun moveToFolder(folderId: Long, editorFactory: EditorFactory, undoStringProvider: UndoStringProvider) {
        val dialog = FolderSelectDialog.newInstance(
            R.string.action_move_to_folder,
            editorFactory,
            createUndoListener(),
            undoStringProvider,
            moveDialogFactory,
            FolderGrantsManager.getFolderOwner(folderId),
            folderId,
            500014L
        )
        dialog.setTargetFragmentWithCode(fragment, RequestCode.MOVE_DIALOG)
        fragmentManager.beginTransaction().add(dialog, "FOLDER_SELECTION_DIALOG")
            .commitAllowingStateLoss()
    }

    /**
     * Works like archiveMail: the trash folder is resolved per source folder, with
     * MailBoxFolder.trashFolderId() as the second argument, and is used for both the move and its
     * undo listener.
     */
    fun moveToTrash(
        folderId: Long,
        editorFactory: EditorFactory,
        undoStringProvider: UndoStringProvider
    ) {
        val trashFolderId =
            FolderGrantsManager.getTrashFolderId(folderId, MailBoxFolder.trashFolderId())
        MoveTrashOperation.Builder()
            .setFolderId(trashFolderId)
            .setUndoStringProvider(undoStringProvider)
            .setUndoPreparedListener(createUndoListener().getForFolder(trashFolderId))
            .setEditorFactory(editorFactory)
            .setTargetFragAndCode(fragment, RequestCode.REMOVE_DIALOG)
            .setFragmentManager(fragmentManager)
            .setRequestCode(RequestCode.REMOVE_DIALOG)
            .setMoveDialogFactory(moveDialogFactory)
            .build()
            .execute()
    }

    /**
     * Passes MailBoxFolder.trashFolderId() as it is, not a per-folder id from FolderGrantsManager
     * as moveToTrash does.
     */
    fun moveWithMetaThreads(editorFactory: EditorFactory) {
        val dialog = MoveWithMetaThreadsDialog.newInstance(
            fragment.getString(R.string.move_with_metathreads),
            editorFactory,
            MailBoxFolder.trashFolderId(),
        )
        dialog.setTargetFragmentWithCode(fragment, RequestCode.MOVE_WITH_META_THREADS)
        fragmentManager.beginTransaction().add(
            dialog, "MoveOperation").commitAllowingStateLoss()
    }

    companion object
}
