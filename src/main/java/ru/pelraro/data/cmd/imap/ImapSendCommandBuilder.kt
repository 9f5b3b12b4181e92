/*
 * Chooses the command group that sends or saves an IMAP message. buildCommandGroup converts
 * SendMessageParams to ImapSendParams and lets sendMessageReason pick between the send family and
 * the draft family. Each family then picks a command class and a delay from sendMessageType. Null
 * comes back when there is no reason, for SCHEDULE, and for the NEW_MAIL_FROM_SHORTCUT_TO_MYSELF
 * and REDIRECT types, so callers must handle a missing group.
 */
package ru.pelraro.data.cmd.imap

import android.content.Context
import ru.pelraro.logic.cmd.DelayResolver
import ru.pelraro.logic.cmd.attachments.ProgressData
import ru.pelraro.logic.cmd.sendmessage.SendMessageReason
import ru.pelraro.logic.cmd.sendmessage.SendMessageType
import ru.pelraro.logic.cmd.sendmessage.SendMessageType.*
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.SendMessageParams
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.ProgressListener

class ImapSendCommandBuilder {

    @Suppress("UnsafeCallOnNullableType")
    private fun createDraftCommandGroup(type: SendMessageType,
                                        context: Context,
                                        mailboxContext: MailboxContext,
                                        params: ImapSendParams): CommandGroup? {
        return when (type) {
            NEW_MAIL -> SaveDraftCommand(context, mailboxContext, DelayResolver.DEFAULT.resolve(context), params)
            REPLY,
            REPLY_ALL,
            SMART_REPLY,
            STAGE_SMART_REPLY -> ReplyDraftCommand(context, mailboxContext, DelayResolver.DEFAULT.resolve(context), params)
            // In both families, the choice variants of smart reply use the SMART_REPLY_CHOICE
            // delay instead of the default one.
            SMART_REPLY_CHOICE,
            STAGE_SMART_REPLY_CHOICE -> ReplyDraftCommand(context, mailboxContext, DelayResolver.SMART_REPLY_CHOICE.resolve(context), params)
            FORWARD -> SaveNewDraftCommand(context, mailboxContext, DelayResolver.DEFAULT.resolve(context), params)
            SendMessageType.DRAFT -> SaveDraftCommand(context, mailboxContext, DelayResolver.DEFAULT.resolve(context), params)
            NEW_MAIL_FROM_SHORTCUT_TO_MYSELF -> null
            REDIRECT -> null
        }
    }

    @Suppress("UnsafeCallOnNullableType")
    private fun createSendCommandGroup(type: SendMessageType,
                                       context: Context,
                                       mailboxContext: MailboxContext,
                                       params: ImapSendParams): CommandGroup? {
        return when (type) {
            NEW_MAIL -> SendNewMessageCommand(context, mailboxContext, DelayResolver.DEFAULT.resolve(context), params)
            REPLY,
            REPLY_ALL,
            SMART_REPLY,
            STAGE_SMART_REPLY -> ReplySendCommand(context, mailboxContext, DelayResolver.DEFAULT.resolve(context), params)
            SMART_REPLY_CHOICE,
            STAGE_SMART_REPLY_CHOICE -> ReplySendCommand(context, mailboxContext, DelayResolver.SMART_REPLY_CHOICE.resolve(context), params)
            FORWARD -> ForwardCommand(context, mailboxContext, DelayResolver.DEFAULT.resolve(context), params)
            SendMessageType.DRAFT -> SendNewMessageCommand(context, mailboxContext, DelayResolver.DEFAULT.resolve(context), params)
            NEW_MAIL_FROM_SHORTCUT_TO_MYSELF -> null
            REDIRECT -> null
        }
    }

    /**
     * Copies the addresses, subject and bodies across, builds an attachments editor from the
     * params and attaches the optional progress listener.
     */
    private fun toImapSendParams(params: SendMessageParams, listener: ProgressListener<ProgressData>?): ImapSendParams {
        return ImapSendParams(params.from,
                params.to,
                params.cc,
                params.bcc,
                params.subject,
                params.createAttachmentsEditor(),
                params.messageBodyHtml,
                params.messageBodyPlain,
                params.getSendingModeMessageId(),
                listener)
    }

    @Suppress("UnsafeCallOnNullableType")
    fun buildCommandGroup(context: Context,
                          mailboxContext: MailboxContext,
                          params: SendMessageParams,
                          listener: ProgressListener<ProgressData>?): CommandGroup? {
        val imapSendParams = toImapSendParams(params, listener)
        val sendMessageReason = params.sendMessageReason
        // A null reason yields null without looking at the message type.
        return if (sendMessageReason != null) {
            when (sendMessageReason) {
                SendMessageReason.NEW_MAIL -> createSendCommandGroup(params.sendMessageType, context, mailboxContext, imapSendParams)
                SendMessageReason.DRAFT -> createDraftCommandGroup(params.sendMessageType, context, mailboxContext, imapSendParams)
                SendMessageReason.SCHEDULE -> null
            }
        } else null
    }
}
