/*
 * Models the quick actions that can be applied to one mail in search results as serializable
 * values. Calling start does not run the action. Instead it wraps the object in an
 * ActionTargetDialog added through the given FragmentManager. Later, execute forwards the action
 * to the matching ActionLauncher method, along with an editor factory for that mail and an undo
 * string provider. Each subclass adds its request code to the shared requestCodes set when that
 * subclass is first initialized.
 */
package ru.pelraro.ui.fragments.adapter

import androidx.fragment.app.FragmentManager
import java.io.Serializable
import ru.pelraro.logic.content.EditOperationContextImpl
import ru.pelraro.logic.content.EditorFactory
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.dialogs.ActionTargetDialog
import ru.pelraro.ui.fragments.mailbox.ActionLauncher
import ru.pelraro.ui.fragments.mailbox.MailsUndoStringProvider
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider

sealed class SearchResultAction : Serializable {

    companion object {
        // Request codes of all action types, registered when each type is loaded
        val requestCodes = mutableSetOf<Int>()
    }

    fun start(fragmentManager: FragmentManager) {
        // commitAllowingStateLoss lets the dialog be added even after the host has saved its
        // state, but that addition can then be lost if the saved state is later restored.
        ActionTargetDialog.newInstance(this)
            .also { fragmentManager.beginTransaction().add(it, "ExternalSearchActionTargetDialog").commitAllowingStateLoss() }
    }

    abstract fun execute(actionLauncher: ActionLauncher)

    /**
     * A new EditOperationContextImpl is built on every call, so actions never share an editing
     * context.
     */
    protected fun createEditorFactory(mailId: String): EditorFactory {
        return EditorFactory.MailsEditorFactory(mailId, EditOperationContextImpl())
    }

    data class Delete(val mailId: String): SearchResultAction() {
        companion object {
            /**
             * This companion init runs only when Delete itself is initialized, so its request code
             * is in requestCodes only after Delete has been used; a repeated add leaves the set
             * unchanged.
             */
            init {
                requestCodes.add(RequestCode.REMOVE_FROM_TRASH_MAIL.id())
            }
        }

        override fun execute(actionLauncher: ActionLauncher) {
            actionLauncher.removeFromTrash(createEditorFactory(mailId), createUndoStringProvider())
        }
    }
    data class MoveToTrash(val mailId: String, val folderId : Long): SearchResultAction() {
        companion object {
            init {
                requestCodes.add(RequestCode.REMOVE_MAIL.id())
            }
        }
        override fun execute(actionLauncher: ActionLauncher) {
            actionLauncher.moveToTrash(folderId, createEditorFactory(mailId), createUndoStringProvider())
        }
    }
    data class Archive(val mailId: String, val folderId : Long): SearchResultAction() {
        companion object {
            init {
                requestCodes.add(RequestCode.ARCHIVE_MAIL.id())
            }
        }

        override fun execute(actionLauncher: ActionLauncher) {
            actionLauncher.archiveMail(folderId, createEditorFactory(mailId), createUndoStringProvider())
        }
    }

    data class Spam(val mailId: String): SearchResultAction() {
        companion object {
            init {
                requestCodes.add(RequestCode.SPAM_MAIL.id())
            }
        }

        override fun execute(actionLauncher: ActionLauncher) {
            actionLauncher.markSpam(createEditorFactory(mailId), createUndoStringProvider())
        }
    }
    data class UnSpam(val mailId: String): SearchResultAction() {
        companion object {
            init {
                requestCodes.add(RequestCode.UNSPAM_MAIL.id())
            }
        }

        override fun execute(actionLauncher: ActionLauncher) {
            actionLauncher.markNoSpam(createEditorFactory(mailId), createUndoStringProvider())
        }
    }

    data class MoveToFolder(val mailId: String, val folderId: Long): SearchResultAction() {
        companion object {
            init {
                requestCodes.add(RequestCode.MOVE_MAIL.id())
            }
        }

        override fun execute(actionLauncher: ActionLauncher) {
            actionLauncher.moveToFolder(folderId, createEditorFactory(mailId), createUndoStringProvider())
        }
    }

    /**
     * Each call returns a new provider built with the same argument, so all six action types share
     * one undo text setup.
     */
    protected fun createUndoStringProvider(): UndoStringProvider {
        return MailsUndoStringProvider(1)
    }
}
