/*
 * Turns message-operation effects from MessageOperationInteractor into UI actions for a
 * MailViewFragment. showOperationDialog is the single entry point. Move, move-complete, spam and
 * unsubscribe effects build a ResultReceiverDialog, give it a request code and add it to the
 * fragment's parent FragmentManager. Not-spam, delete, archive and move-to-bin effects configure
 * an operation builder with the activity's support FragmentManager and the fragment's result
 * receiver, then execute it at once. Fragment managers and the receiver are read through the
 * fragment at call time, so calls need the fragment attached.
 */
package ru.pelraro.ui.fragments.mailbox

import androidx.fragment.app.FragmentManager
import com.my.mail.R
import ru.pelraro.logic.content.EditorFactory
import ru.pelraro.logic.content.impl.EditOperationFactory
import ru.pelraro.logic.content.impl.MarkNoSpamOperation
import ru.pelraro.logic.content.impl.MoveArchiveOperation
import ru.pelraro.logic.content.impl.MoveTrashOperation
import ru.pelraro.logic.content.impl.RemoveFromTrashOperation
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.dialogs.EntityAction
import ru.pelraro.ui.dialogs.FolderSelectDialog
import ru.pelraro.ui.dialogs.ResultReceiverDialog
import ru.pelraro.ui.dialogs.UndoListenerFabric
import ru.pelraro.ui.dialogs.UndoListenerMailViewFabric
import ru.pelraro.ui.dialogs.UnsubscribeCompleteDialog
import ru.pelraro.ui.dialogs.WaitForActionDialogComplereFactory
import ru.pelraro.ui.dialogs.spam.ConfirmMarkSpamDialog
import ru.pelraro.ui.fragments.OperationConfirmDialog
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.MessageOperationInteractor

class MailViewMessageOperationDelegate(
    private val fragment: MailViewFragment
) {

    /**
     * Resolved on each access; requireActivity throws IllegalStateException if the fragment has no
     * activity at that moment.
     */
    private val supportFragmentManager: FragmentManager
        get() = fragment.requireActivity().supportFragmentManager

    /**
     * Used only by the dialog-showing paths; the operation builders get the activity's manager
     * instead.
     */
    private val parentFragmentManager: FragmentManager
        get() = fragment.parentFragmentManager

    /**
     * Handed to each operation builder; the dialog paths never pass it and set only a request
     * code.
     */
    private val resultReceiver: ResultReceiverDialog.DialogResultReceiver
        get() = fragment.resultReceiver

    /**
     * A custom getter, so every access builds a new UndoListenerMailViewFabric rather than sharing
     * one instance.
     */
    private val undoListenerFactory: UndoListenerFabric
        get() = UndoListenerMailViewFabric()

    fun showOperationDialog(event: MessageOperationInteractor.Effect.OperationDialog) {
        // Only four effects show a dialog built here. OpenUnspam, OpenArchive, OpenDelete and
        // OpenMoveToBin run operations immediately. OpenMoveToInbox shows the move-complete dialog
        // rather than the folder picker. OpenDelete goes to removeFromTrash with its undoId.
        when (event) {
            is MessageOperationInteractor.Effect.OpenMoveDialog -> {
                showMoveToFolderDialog(event.editorFactory, event.folderOwner, event.folderId, event.disabledFolderId)
            }

            is MessageOperationInteractor.Effect.OpenSpamDialog -> {
                showMarkSpamDialog(event.editorFactory, event.folderId, event.shouldShowRemoveDialog)
            }

            is MessageOperationInteractor.Effect.OpenUnspamDialog -> {
                markNotSpam(event.editorFactory)
            }

            is MessageOperationInteractor.Effect.OpenArchiveDialog -> {
                archiveMail(event.editorFactory, event.archiveId)
            }

            is MessageOperationInteractor.Effect.OpenDeleteDialog -> {
                removeFromTrash(event.editorFactory, event.undoId)
            }

            is MessageOperationInteractor.Effect.OpenMoveToBinDialog -> {
                moveToBin(event.editorFactory, event.trashId)
            }

            is MessageOperationInteractor.Effect.OpenMoveToInboxDialog -> {
                showMoveCompleteDialog(event.editorFactory, event.folderId, event.undoId)
            }

            is MessageOperationInteractor.Effect.OpenUnsubscribeDialog -> {
                showUnsubscribeDialog(
                    event.editorFactory,
                    event.shouldRemove,
                    event.isRemoveNewslettersOnly,
                    event.isRemoveByDefault
                )
            }
        }
    }

    /**
     * Opens the folder picker with the move-to-folder string resource, forwarding owner, folderId
     * and disabledFolderId; the picker receives the undo factory itself rather than a folder-bound
     * listener.
     */
    private fun showMoveToFolderDialog(editorFactory: EditorFactory, folderOwner: String?, folderId: Long, disabledFolderId: Long) {
        val dialog: ResultReceiverDialog = FolderSelectDialog.newInstance(
            R.string.action_move_to_folder, editorFactory,
            undoListenerFactory, MailsUndoStringProvider(1), WaitForActionDialogComplereFactory(),
            folderOwner, folderId, disabledFolderId
        )
        dialog.setRequestCode(RequestCode.MOVE_DIALOG)
        // commitAllowingStateLoss lets the dialog be added even after the host's state has been
        // saved, at the cost that the addition may be lost if the activity is recreated.
        parentFragmentManager
            .beginTransaction()
            .add(dialog, "FOLDER_SELECTION_DIALOG")
            .commitAllowingStateLoss()
    }

    /**
     * Shows the completion dialog for moving into folderId, with the undo listener bound to a
     * separate undoFolderId.
     */
    private fun showMoveCompleteDialog(editorFactory: EditorFactory, folderId: Long, undoFolderId: Long) {
        val dialog: ResultReceiverDialog = WaitForActionDialogComplereFactory().createMoveCompleteDialog(
            folderId,
            editorFactory,
            MailsUndoStringProvider(1),
            undoListenerFactory.getForFolder(undoFolderId)
        )
        dialog.setRequestCode(RequestCode.MOVE_MAIL)
        parentFragmentManager
            .beginTransaction()
            .add(dialog, "MoveCompleteDialog")
            .commitAllowingStateLoss()
    }

    /**
     * shouldShowRemoveDialog is forwarded as the dialog's option flag; the undo listener is bound
     * to the folderId the effect supplied.
     */
    private fun showMarkSpamDialog(editorFactory: EditorFactory, folderId: Long, shouldShowRemoveDialog: Boolean) {
        val dialog: ResultReceiverDialog = ConfirmMarkSpamDialog.newInstanceWithOptions(
            editorFactory, shouldShowRemoveDialog, MailsUndoStringProvider(1),
            undoListenerFactory.getForFolder(folderId)
        )
        dialog.setRequestCode(RequestCode.SPAM_DIALOG)
        parentFragmentManager
            .beginTransaction()
            .add(dialog, "MarkSpam")
            .commitAllowingStateLoss()
    }

    private fun showUnsubscribeDialog(
        editorFactory: EditorFactory,
        shouldRemove: Boolean,
        isRemoveNewslettersOnly: Boolean,
        isRemoveByDefault: Boolean
    ) {
        // shouldRemove picks the dialog. True builds a confirm dialog around the unsubscribe edit
        // operation with both remove flags; false builds the plain completion dialog. Either way
        // the same tag and the mail unsubscribe request code are used.
        val dialog: ResultReceiverDialog = if (shouldRemove) {
            OperationConfirmDialog.newInstance(
                EditOperationFactory(editorFactory).unsubscribe(),
                isRemoveNewslettersOnly,
                isRemoveByDefault
            )
        } else {
            UnsubscribeCompleteDialog.newInstance(editorFactory)
        }
        dialog.setRequestCode(EntityAction.UNSUBSCRIBE.getCode(EntityAction.Entity.MAIL))
        parentFragmentManager
            .beginTransaction()
            .add(dialog, "UnsubscribeCompleteDialog")
            .commitAllowingStateLoss()
    }

    /**
     * Unlike the folder-based paths, the undo listener here is the factory's notSpamListener, and
     * no folder id is involved.
     */
    private fun markNotSpam(editorFactory: EditorFactory) {
        MarkNoSpamOperation.Builder()
            .setResultReceiver(resultReceiver)
            .setEditorFactory(editorFactory)
            .setUndoStringProvider(MailsUndoStringProvider(1))
            .setUndoPreparedListener(undoListenerFactory.notSpamListener)
            .setRequestCode(RequestCode.NO_SPAM_DIALOG)
            .setFragmentManager(supportFragmentManager)
            .build().execute()
    }

    /**
     * undoFolder only feeds the undo listener; no destination folder is set on this builder.
     */
    private fun removeFromTrash(editorFactory: EditorFactory, undoFolder: Long) {
        RemoveFromTrashOperation.Builder()
            .setEditorFactory(editorFactory)
            .setUndoStringProvider(MailsUndoStringProvider(1))
            .setUndoPreparedListener(undoListenerFactory.getForFolder(undoFolder))
            .setRequestCode(RequestCode.REMOVE_FROM_TRASH_DIALOG)
            .setMoveDialogFactory(WaitForActionDialogComplereFactory())
            .setResultReceiver(resultReceiver)
            .setFragmentManager(supportFragmentManager)
            .build().execute()
    }

    /**
     * archiveId is both the destination set on the builder and the folder the undo listener is
     * bound to.
     */
    private fun archiveMail(editorFactory: EditorFactory, archiveId: Long) {
        MoveArchiveOperation.Builder()
            .setFolderId(archiveId)
            .setResultReceiver(resultReceiver)
            .setUndoStringProvider(MailsUndoStringProvider(1))
            .setUndoPreparedListener(undoListenerFactory.getForFolder(archiveId))
            .setEditorFactory(editorFactory)
            .setFragmentManager(supportFragmentManager)
            .setRequestCode(RequestCode.ARCHIVE_MAIL_DIALOG)
            .build().execute()
    }

    /**
     * Same shape as archiveMail but with the trash folder, plus a move-dialog factory as in
     * removeFromTrash.
     */
    private fun moveToBin(editorFactory: EditorFactory, trashFolderId: Long) {
        MoveTrashOperation.Builder()
            .setFolderId(trashFolderId)
            .setUndoStringProvider(MailsUndoStringProvider(1))
            .setUndoPreparedListener(undoListenerFactory.getForFolder(trashFolderId))
            .setEditorFactory(editorFactory)
            .setResultReceiver(resultReceiver)
            .setFragmentManager(supportFragmentManager)
            .setRequestCode(RequestCode.REMOVE_DIALOG)
            .setMoveDialogFactory(WaitForActionDialogComplereFactory())
            .build().execute()
    }
}
