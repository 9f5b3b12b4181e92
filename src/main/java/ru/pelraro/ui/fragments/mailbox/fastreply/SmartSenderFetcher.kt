/*
 * Chooses the address to reply from and passes it to actionWithSender. If the container has no
 * recipients, it first loads the message content and rebuilds the container from that content's to
 * and cc. If the aliases feature is supported, it then fetches settings with itself as the
 * callback, and handle picks the sender. Otherwise it uses the active login directly. Every path
 * that picks a sender reads the active login with a non-null assertion.
 */
package ru.pelraro.ui.fragments.mailbox.fastreply

import ru.pelraro.data.cmd.database.SelectMailContent
import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.data.entities.Alias
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.util.log.Log
import ru.pelraro.utils.rfc822.Rfc822Tokenizer

class SmartSenderFetcher(
    private val dataManager: DataManager,
    var container: ReplyContainer,
    private val actionWithSender: (String) -> Unit
) : DataManager.Callback<DataManager.LoadAliasesListener> {
    companion object {
        private val log = Log.getLog("SmartSenderFetcher")
    }

    fun fetchSender(accessCallBackHolder: AccessCallBackHolder?) {
        if (container.to.isEmpty()) {
            // Recipients are not known yet, load them from the message content first
            dataManager.loadMessageListContent(
                accessCallBackHolder,
                container.msgId,
                { call ->
                    call?.call(object : DataManager.GetMailMessageContentListener {
                        override fun onMessageContentReceived(content: MailMessageContent) {
                            // Keeps the message id and takes the recipients from the loaded
                            // content, so handle later tokenizes the real to and cc.
                            container = ReplyContainer(container.msgId, content.to, content.cc)
                            resolveSender()
                        }

                        // On failure only a log entry is written, and actionWithSender is never
                        // called for this fetch.
                        override fun onError() {
                            log.d("error occurred while getting mail message")
                        }
                    })
                },
                RequestInitiator.STANDARD,
                SelectMailContent.ContentType.EMPTY
            )
        } else {
            resolveSender()
        }
    }

    private fun resolveSender() {
        if (dataManager.isFeatureSupported(MailFeature.ALIASES, dataManager.applicationContext)) {
            dataManager.fetchSettings(this@SmartSenderFetcher)
        } else {
            actionWithSender(dataManager.activeLogin!!)
        }
    }

    /**
     * Example: if login L is among the to and cc addresses, L is chosen. If L is not, but alias A
     * is, A is chosen. If neither appears, L is used anyway. Only entries that are Alias instances
     * are checked.
     */
    override fun handle(call: DataManager.Call<DataManager.LoadAliasesListener>) {
        call.call(DataManager.LoadAliasesListener { aliases ->
            val senders = Rfc822Tokenizer
                .tokenize(container.to)
                .plus(Rfc822Tokenizer.tokenize(container.cc))
                .map { it.address }
            // Prefer the active login, then an alias the message was addressed to
            val sender = dataManager.activeLogin!!.takeIf { senders.contains(it) }
                ?: aliases.filterIsInstance<Alias>().find { senders.contains(it.alias) }?.alias
                ?: dataManager.activeLogin!!
            actionWithSender(sender)
        })
    }
}
