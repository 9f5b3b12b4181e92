/*
 * Decides whether to warn before marking mail as spam when a selected sender is verified, and
 * builds that warning dialog. isDialogAvailable takes the active login and the EditorFactory's
 * selection, awaits the command from dataManager.moveMessages, and caches the returned mail items.
 * createSpamDialog counts the messages in that cache to pick singular or plural text, so
 * isDialogAvailable must run first or the count is zero.
 */
package ru.pelraro.ui.dialogs.spam.provider

import com.my.mail.R
import ru.pelraro.config.Configuration
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.EditorFactory
import ru.pelraro.logic.content.MailItem
import ru.pelraro.mailbox.cmd.ExecutionResult
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.dialogs.MarkSpamDialog
import ru.pelraro.ui.dialogs.spam.SpamDialog

class VerifiedSpamDialogProvider(
    private val dataManager: DataManager,
    private val factory: EditorFactory,
    private val config: Configuration
) : SpamDialogProvider {

    /**
     * Set only by isDialogAvailable, and only with a non-empty list.
     */
    private var mailItems = emptyList<MailItem<*>>()

    override suspend fun isDialogAvailable(): Boolean {
        val login = dataManager.activeLogin
        // With the setting off or no usable login, no lookup is made and no dialog is offered.
        if (!config.shouldShowDefinitelySpam || login == null || login.isNullOrBlank()) {
            return false
        }

        val folderIds = factory.folders.toList()
        val threadsIds = factory.threadsIds
        val mailsIds = factory.mailsIds

        val mailItems = loadMailItems(login, folderIds, threadsIds, mailsIds)
        if (mailItems.isEmpty()) {
            return false
        }

        // Cached for createSpamDialog; one item with a verified sender is enough to offer the
        // dialog.
        this.mailItems = mailItems
        return mailItems.any { it.isSenderVerified }
    }

    override fun createSpamDialog(): SpamDialog {
        val dialog = MarkSpamDialog.newInstance(
            getVerifiedSenderText(countMessages(mailItems)), factory, "sender_is_verified")
        val id = RequestCode.MARK_SPAM_ADDRESS_BOOK.id()
        return SpamDialog(dialog, id)
    }

    private suspend fun loadMailItems(login: String,
                                      folderIds: List<Long>,
                                      threadsIds: List<String>,
                                      mailsIds: List<String>): List<MailItem<*>> {
        val moveMsgCmd = dataManager.moveMessages(login, folderIds, mailsIds, threadsIds)
        val result = moveMsgCmd.future.await()
        // A failed execution, a value that is not a CommonResponse, or an unsuccessful response
        // all yield an empty list, which makes the dialog unavailable.
        return when {
            result !is ExecutionResult.Success -> emptyList()
            else -> {
                val commonResponse = result.value as? AsyncDbHandler.CommonResponse<*, *>
                when {
                    commonResponse != null && commonResponse.isSuccess -> commonResponse.obj as List<MailItem<*>>
                    else -> emptyList()
                }
            }
        }
    }

    /**
     * Threads add their messagesCount and single messages add one, so one message plus a thread of
     * 3 gives 4; items of other types add nothing.
     */
    private fun countMessages(mails: List<MailItem<*>>): Int {
        var messages = 0
        for (mailItem: MailItem<*> in mails) {
            when (mailItem) {
                is MailMessage -> messages += 1
                is MailThreadRepresentation -> messages += mailItem.messagesCount
            }
        }
        return messages
    }

    private fun getVerifiedSenderText(mailsCount: Int): String {
        // Only a total above 1 picks the plural text; 0 and 1 use the singular.
        return if (mailsCount > 1) {
            dataManager.applicationContext.getString(R.string.email_sender_verified_many)
        } else {
            dataManager.applicationContext.getString(R.string.email_sender_verified)
        }
    }

}
