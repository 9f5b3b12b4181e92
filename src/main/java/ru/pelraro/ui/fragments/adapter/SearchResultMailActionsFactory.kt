/*
 * Supplies the click listeners for mail quick actions shown on search results. Most listeners log
 * the request, build the matching SearchResultAction and start it, which opens a target dialog
 * through the shared FragmentManager. The read and flag listeners instead open a
 * MarkCompleteDialog directly, with an editor factory for the mail. After starting, most listeners
 * report an analytics label taken from QuickActionInfoFactory's provider, and the report is
 * skipped when the label is null. The settings and no-permission actions only log.
 */
package ru.pelraro.ui.fragments.adapter

import android.content.Context
import android.view.View
import android.view.View.OnClickListener
import androidx.fragment.app.FragmentManager
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.logic.cmd.MarkOperation
import ru.pelraro.logic.content.EditOperationContextImpl
import ru.pelraro.logic.content.EditorFactory
import ru.pelraro.logic.content.FolderMatcher
import ru.pelraro.ui.dialogs.MarkCompleteDialog
import ru.pelraro.ui.fragments.mailbox.MailsActionsFactory
import ru.pelraro.ui.quickactions.QuickActionInfoFactory
import ru.pelraro.util.log.Log

/**
 * Each listener is an inner class, so it keeps this factory's fragmentManager and context
 * reachable for as long as a view holds the listener.
 */
class SearchResultMailActionsFactory(
    private val fragmentManager: FragmentManager,
    private val context: Context
) :
    MailsActionsFactory {

    private fun createEditorFactory(mailId: String): EditorFactory.MailsEditorFactory {
        return EditorFactory.MailsEditorFactory(mailId, EditOperationContextImpl())
    }

    /**
     * The folder id is fixed when the listener is created, and DeleteListener checks on every
     * click whether that id is the trash.
     */
    override fun createTrashAction(mailId: String, currentFolderId: Long): View.OnClickListener {
        return DeleteListener(mailId, currentFolderId)
    }

    override fun createSettingsAction(mailId: String): View.OnClickListener {
        return OnClickListener {
            LOGGER.i("Options action not available for SearchResultMailActionsFactory")
        }
    }

    override fun createArchiveAction(mailId: String, currentFolderId: Long): View.OnClickListener {
        return ArchiveListener(mailId, currentFolderId)
    }

    override fun createNoSpamAction(mailId: String): View.OnClickListener {
        return UnSpamListener(mailId)
    }

    override fun createSpamAction(mailId: String): View.OnClickListener {
        return SpamListener(mailId)
    }

    override fun createMarkUnreadAction(markMethod: MarkOperation, mailId: String): View.OnClickListener {
        return ReadListener(markMethod, mailId)
    }

    override fun createMarkFlagAction(markMethod: MarkOperation, mailId: String): View.OnClickListener {
        return FlagListener(markMethod, mailId)
    }

    override fun createNoPermissionAction(mailId: String): View.OnClickListener {
        return OnClickListener {
            LOGGER.i("Disable action not available for SearchResultMailActionsFactory")
        }
    }

    override fun createMoveAction(mailId: String, currentFolderId: Long): View.OnClickListener {
        return MoveToFolderFromInboxClickListener(mailId, currentFolderId)
    }

    private fun deleteMail(mailId: String) {
        LOGGER.i("Deletion requested for $mailId")
        SearchResultAction.Delete(mailId).start(fragmentManager)
        // Deleting and moving to trash both report the delete action's label, so analytics sees
        // the two paths as the same quick action.
        reportQuickAction(QuickActionInfoFactory().createLeelooProvider().deleteAction().analyticLabel)
    }

    private fun moveToTrash(mailId: String, currentFolderId: Long) {
        LOGGER.i("Movement to bin requested for $mailId")
        SearchResultAction.MoveToTrash(mailId, currentFolderId).start(fragmentManager)
        reportQuickAction(QuickActionInfoFactory().createLeelooProvider().deleteAction().analyticLabel)
    }

    private fun reportQuickAction(analyticsLabel: String?) {
        // A null label means nothing is reported; otherwise the analytics object is looked up from
        // the factory's context on every report.
        analyticsLabel
            ?.let {
                MailAppDependencies.analytics(context).onQuickActionClick(analyticsLabel)
            }
    }

    private inner class DeleteListener(private val mailId: String, private val folderId: Long) :
        OnClickListener {
        override fun onClick(v: View?) {
            // Mail already in the trash goes through Delete, which removes it from the trash; mail
            // in any other folder goes through MoveToTrash, with that folder id passed along.
            if (FolderMatcher.isTrash(folderId)) {
                deleteMail(mailId)
            } else {
                moveToTrash(mailId, folderId)
            }
        }
    }

    private inner class ArchiveListener(private val mailId: String, private val folderId : Long) :
        OnClickListener {
        override fun onClick(v: View?) {
            LOGGER.i("Archiving requested for $mailId")
            // Only the action is started here; archiving makes no reportQuickAction call.
            SearchResultAction.Archive(mailId, folderId).start(fragmentManager)
        }
    }

    private inner class UnSpamListener(private val mailId: String) : OnClickListener {
        override fun onClick(v: View?) {
            LOGGER.i("Move from spam requested for $mailId")
            SearchResultAction.UnSpam(mailId).start(fragmentManager)
            reportQuickAction(QuickActionInfoFactory().createLeelooProvider().unspamAction().analyticLabel)
        }
    }

    private inner class SpamListener(private val mailId: String) : OnClickListener {
        override fun onClick(v: View?) {
            LOGGER.i("Move to spam requested for $mailId")
            SearchResultAction.Spam(mailId).start(fragmentManager)
            reportQuickAction(QuickActionInfoFactory().createLeelooProvider().spamAction().analyticLabel)
        }
    }

    private inner class ReadListener(
        private val markMethod: MarkOperation,
        private val mailId: String
    ) : OnClickListener {
        override fun onClick(v: View?) {
            LOGGER.i("Read action requested for $mailId")
            // Marking bypasses SearchResultAction and ActionTargetDialog: the MarkOperation goes
            // straight to MarkCompleteDialog with a fresh editor factory, under the same tag the
            // flag dialog uses.
            MarkCompleteDialog.newInstance(createEditorFactory(mailId), markMethod)
                .also {
                    fragmentManager.beginTransaction().add(it, "SearchResultActionDialogTag")
                        .commitAllowingStateLoss()
                }
            // Operations are matched by nameForLogger rather than by identity. When the name
            // equals UNREAD_UNSET's, the click counts as a read action; every other operation
            // counts as an unread action.
            reportQuickAction(
                (if (markMethod.nameForLogger == MarkOperation.UNREAD_UNSET.nameForLogger)
                    QuickActionInfoFactory().createLeelooProvider().readAction()
                else
                    QuickActionInfoFactory().createLeelooProvider().unreadAction()).analyticLabel
            )
        }
    }

    private inner class FlagListener(private val markMethod: MarkOperation, private val mailId: String) : OnClickListener {
        override fun onClick(v: View?) {
            LOGGER.i("Flag action requested for $mailId")
            MarkCompleteDialog.newInstance(createEditorFactory(mailId), markMethod)
                .also {
                    fragmentManager.beginTransaction().add(it, "SearchResultActionDialogTag")
                        .commitAllowingStateLoss()
                }
            // An operation whose nameForLogger matches FLAG_SET is reported as flag, and any other
            // operation is reported as unflag.
            reportQuickAction(
                (if (markMethod.nameForLogger == MarkOperation.FLAG_SET.nameForLogger)
                    QuickActionInfoFactory().createLeelooProvider().flagAction()
                else
                    QuickActionInfoFactory().createLeelooProvider().unflagAction()).analyticLabel
            )
        }
    }

    private inner class MoveToFolderFromInboxClickListener(private val mailId: String, private val currentFolderId: Long): OnClickListener {
        override fun onClick(view: View?) {
            LOGGER.i("Move to folder requested for $mailId")
            // The action carries the current folder id rather than a destination, and execute
            // passes it unchanged to ActionLauncher.moveToFolder.
            SearchResultAction.MoveToFolder(mailId, currentFolderId).start(fragmentManager)
            reportQuickAction(QuickActionInfoFactory().createLeelooProvider().moveAction().analyticLabel)
        }
    }

    companion object {
        private val LOGGER = Log.getLog("SearchResultMailActionsFactory")
    }
}
