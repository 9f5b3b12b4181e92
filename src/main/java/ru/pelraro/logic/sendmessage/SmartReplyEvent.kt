package ru.pelraro.logic.sendmessage

import android.content.Context

import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.cmd.MarkOperation
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.Editor
import ru.pelraro.logic.content.EditorFactory
import ru.pelraro.mailapp.service.MailServiceImpl
import ru.pelraro.ui.fragments.mailbox.fastreply.ReplyContainer
import ru.pelraro.ui.fragments.mailbox.fastreply.SmartSenderFetcher
import ru.pelraro.util.log.Log

/**
 * A service event that, once MailServiceImpl grants access, optionally marks the original message
 * read. It then resolves the sender address and sends the chosen smart reply through
 * SmartChoicesEmailSender. Equality uses only account, msgId and reply, so two events for the same
 * reply compare equal.
 */
class SmartReplyEvent(
    service: MailServiceImpl,
    val context: Context,
    val dataManager: DataManager,
    val account: String,
    val msgId: String,
    val reply: String
) : MailServiceImpl.BaseServiceEvent(service) {

    companion object {
        private val LOG = Log.getLog("SmartReplyEvent")
    }

    /**
     * The fetcher passes the resolved address to the lambda, which builds a new sender for that
     * address and starts the reply.
     */
    private fun fetchSenderAndSend(holder: AccessCallBackHolder?) {
        val smartSenderFetcher = SmartSenderFetcher(
            dataManager,
            ReplyContainer(msgId),
            { email: String ->
                SmartChoicesEmailSender(context, dataManager, account, email, msgId, reply).sendSmartReply()
            }
        )
        smartSenderFetcher.fetchSender(holder)
    }

    override fun access(holder: AccessCallBackHolder?) {
        LOG.d("Access started in SmartReplyEvent")
        // Marking runs only when the smart-reply settings ask for it, using the account's profile
        // and the current folder without an access check.
        if (ConfigurationRepository.from(context).configuration.notificationSmartRepliesSettings.isShouldMarkRead) {
            val editor: Editor<*> =
                EditorFactory.MailsEditorFactory(listOf(msgId), emptyList()).edit(getService().dataManager)
            editor.apply {
                withCustomProfile(MailboxProfile(account))
                withCallback(this@SmartReplyEvent)
                withAccessCallBack(holder)
                withoutAccessCheck(getService().dataManager.foldersManager.currentFolderId)
            }.executeMark(MarkOperation.UNREAD_UNSET)
        }

        // The sender fetch starts whether or not a mark request was issued.
        fetchSenderAndSend(holder)
        LOG.d("Access finished in SmartReplyEvent")
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact class, so a subclass instance is never equal.
        if (other?.javaClass != SmartReplyEvent::class.java) return false

        other as SmartReplyEvent

        if (account != other.account) return false
        if (msgId != other.msgId) return false
        if (reply != other.reply) return false

        return true
    }

    /**
     * Built from the same three fields as equals, keeping equal events' hashes equal.
     */
    override fun hashCode(): Int {
        var result = account.hashCode()
        result = 31 * result + msgId.hashCode()
        result = 31 * result + reply.hashCode()
        return result
    }
}
