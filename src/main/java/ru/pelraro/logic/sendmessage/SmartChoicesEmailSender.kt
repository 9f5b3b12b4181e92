/*
 * Sends a reply chosen from a notification's smart reply options. sendSmartReply loads the
 * original message with GetMailMessageCmd. When loading succeeds, the observer builds send params
 * from the message content and saves them through DataManager with this object as the callback.
 * handle then starts sending through SendMailService once the save reports the params. A failed or
 * non-OK load only logs and shows a toast.
 */
package ru.pelraro.logic.sendmessage

import android.content.Context
import android.widget.Toast

import com.my.mail.R

import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.data.entities.MsgContentToPersistParamsMapper
import ru.pelraro.data.entities.SendMessagePersistParamsImpl
import ru.pelraro.logic.cmd.GetMailMessageCmd
import ru.pelraro.logic.cmd.sendmessage.SendMessageReason
import ru.pelraro.logic.cmd.sendmessage.SendMessageType
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.ui.fragments.mailbox.newmail.FilledMailFragment
import ru.pelraro.ui.fragments.mailbox.newmail.HtmlBodyFactory
import ru.pelraro.util.SubjectBuilder
import ru.pelraro.util.log.Log
import ru.pelraro.utils.Locator

/**
 * Serves as the DataManager callback for saveSendMessageParams, so the saved params reach handle.
 */
class SmartChoicesEmailSender(
    val context: Context,
    private val dataManager: DataManager,
    private val account: String,
    private val sender: String,
    private val msgId: String,
    private val reply: String
) : DataManager.Callback<DataManager.SendMessageListener> {
    companion object {
        private val LOG = Log.getLog("SmartChoicesEmailSender")
    }

    /**
     * The same factory renders the HTML body and is recorded by name in the params.
     */
    private val bodyFactory = HtmlBodyFactory.FILLED_WITH_WEBVIEW_MAIL_FRAGMENT_EXISTING_REPLY

    /**
     * A null future from fetchMailMessage means no observer is attached and nothing is sent.
     */
    fun sendSmartReply() {
        val command = fetchMailMessage()
        if (command != null) {
            command.observe(
                Schedulers.immediate(),
                FindMailMessageContentObserver()
            )
        }
    }

    /**
     * Loads the message in a mailbox context built for `account`, as a manually initiated request.
     */
    private fun fetchMailMessage(): ObservableFuture<Any?>? {
        val transientParams = GetMailMessageCmd.Params(msgId, account)
        val mailboxContext =
            BaseMailboxContext(MailboxProfile(account))
        val cmd = GetMailMessageCmd(
            context,
            mailboxContext,
            transientParams,
            RequestInitiator.MANUAL
        )
        val arbiter = Locator.locate(
            context,
            RequestArbiter::class.java
        )
        return cmd.execute(arbiter)
    }

    /**
     * Starts the send with the application context; a save error is ignored.
     */
    override fun handle(call: DataManager.Call<DataManager.SendMessageListener>) {
        call.call(object : DataManager.SendMessageListener {
            override fun onMessageSent(params: SendMessagePersistParamsImpl) {
                SendMailService.startSendNew(context.applicationContext, params)
            }

            override fun onError() {}
        })
    }

    /**
     * Addresses the reply to the original's replyTo and copies replyAllCC as cc, with bcc empty.
     * The subject is rebuilt as a reply, using the empty-subject string as the default.
     * sendMessageType is the STAGE variant when the content is a smart-reply stage.
     * sendingModeMessageId ties the reply to msgId.
     */
    private fun buildPersistParams(content: MailMessageContent): SendMessagePersistParamsImpl {
        val builder = SendMessagePersistParamsImpl.createInstance().apply {
            from = sender
            to = content.replyTo
            login = account
            cc = content.replyAllCC
            bcc = ""
            subject = SubjectBuilder(content.subject)
                .withDefaultSubject(context.getString(R.string.mailbox_mailmessage_empty_subject))
                .reply()
                .build()
            // The signature is appended to the chosen text, and both the plain and HTML bodies are
            // built from that result.
            val bodyPlain = FilledMailFragment.appendSignature(context, reply, sender)
            messageBodyPlain = bodyPlain
            messageBodyHtml = buildHtmlBody(bodyPlain, content)
            sendDate = 0L
            htmlBodyFactory = bodyFactory.name
            transactionCategory = MailItemTransactionCategory.NO_CATEGORIES
            sendMessageType = if (content.isSmartReplyStage)
                SendMessageType.STAGE_SMART_REPLY_CHOICE else SendMessageType.SMART_REPLY_CHOICE
            sendMessageReason = SendMessageReason.NEW_MAIL
            sendingModeMessageId = msgId
        }
        // Linked-message fields are filled after the apply block, on the same params object.
        MsgContentToPersistParamsMapper.fillLinkedMessageInfo(content, builder)
        return builder
    }

    /**
     * Attachment info from the factory's header factory and the device locale feed the rendered
     * body.
     */
    private fun buildHtmlBody(bodyPlain: String, content: MailMessageContent): String {
        val headerInfoDto = bodyFactory.headerFactory.createAttachInfo(
            context,
            content
        )
        return bodyFactory.getBodyHtml(
            context,
            HtmlBodyFactory.BodyPlain.from(bodyPlain),
            sender,
            context.resources.configuration.locale,
            content,
            HtmlBodyFactory.AttachMetadata.fromInfo(headerInfoDto),
            true
        )
    }

    /**
     * Only a CommandStatus.OK result is treated as content; any other result goes through
     * onError(null).
     */
    private inner class FindMailMessageContentObserver : ObservableFuture.Observer<Any?> {
        override fun onCancelled() {}
        override fun onDone(result: Any?) {
            if (result is CommandStatus.OK<*>) {
                val content = result.data as MailMessageContent
                val params = buildPersistParams(content)
                dataManager.saveSendMessageParams(
                    params,
                    this@SmartChoicesEmailSender
                )
            } else {
                onError(null)
            }
        }

        override fun onError(exception: Exception?) {
            LOG.e("Failed to get mail message content", exception)
            Toast.makeText(
                context,
                R.string.failed_to_send_message_from_notification,
                Toast.LENGTH_LONG
            ).show()
        }
    }
}
