/*
 * Maps each pair of SendMessageType and SendMessageReason to the factory that builds the command
 * group for sending, saving or scheduling that kind of message. A SendCommandFactoryBuilder is
 * filled with 31 registrations when the instance is constructed. createCommandGroup then looks up
 * the factory for the params' type and reason and hands the call on to its createSendCommand. In
 * every registration that takes a strategy, reason NEW_MAIL gets SEND_NEW, DRAFT gets SAVE_DRAFT
 * and SCHEDULE gets SEND_LATER.
 */
package ru.pelraro.data.transport.send

import android.content.Context
import ru.pelraro.data.cmd.server.TornadoSendCommand
import ru.pelraro.logic.cmd.DelayResolver
import ru.pelraro.logic.cmd.sendmessage.SendMessageReason
import ru.pelraro.logic.cmd.sendmessage.SendMessageType
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.SendMessageParams
import ru.pelraro.logic.content.impl.SendCommandFactoryBuilder
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.ProgressListener

class HttpSendCommandFactory {

    /**
     * The registry is filled inside this apply block during construction, before any
     * createCommandGroup call can reach it. A type and reason pair that is not registered here has
     * no entry in this table.
     */
    private val commandFactoryBuilder = SendCommandFactoryBuilder().apply {
        // Each registration creates its own factory instance, so no two pairs share a factory
        // object, even when their arguments are equal.
        register(
            SendMessageType.NEW_MAIL,
            SendMessageReason.NEW_MAIL,
            TornadoCommandFactory(TornadoSendCommand.RequestStrategy.SEND_NEW, DelayResolver.DEFAULT)
        )
        register(
            SendMessageType.NEW_MAIL,
            SendMessageReason.DRAFT,
            TornadoCommandFactory(TornadoSendCommand.RequestStrategy.SAVE_DRAFT, DelayResolver.DEFAULT)
        )
        register(
            SendMessageType.NEW_MAIL,
            SendMessageReason.SCHEDULE,
            TornadoCommandFactory(TornadoSendCommand.RequestStrategy.SEND_LATER, DelayResolver.DEFAULT)
        )
        // Registered exactly like NEW_MAIL: the same factory class, the same strategy for each
        // reason and the same DEFAULT delay.
        register(
            SendMessageType.NEW_MAIL_FROM_SHORTCUT_TO_MYSELF,
            SendMessageReason.NEW_MAIL,
            TornadoCommandFactory(TornadoSendCommand.RequestStrategy.SEND_NEW, DelayResolver.DEFAULT)
        )
        register(
            SendMessageType.NEW_MAIL_FROM_SHORTCUT_TO_MYSELF,
            SendMessageReason.DRAFT,
            TornadoCommandFactory(TornadoSendCommand.RequestStrategy.SAVE_DRAFT, DelayResolver.DEFAULT)
        )
        register(
            SendMessageType.NEW_MAIL_FROM_SHORTCUT_TO_MYSELF,
            SendMessageReason.SCHEDULE,
            TornadoCommandFactory(TornadoSendCommand.RequestStrategy.SEND_LATER, DelayResolver.DEFAULT)
        )
        // Reply types use ReplyCommandFactory. It also puts the replied-to message id into the
        // params and, for SEND_NEW and SEND_LATER, adds a SetReplyFlag command. For DRAFT it adds
        // no command.
        register(
            SendMessageType.REPLY,
            SendMessageReason.NEW_MAIL,
            ReplyCommandFactory(TornadoSendCommand.RequestStrategy.SEND_NEW, DelayResolver.DEFAULT)
        )
        register(
            SendMessageType.REPLY,
            SendMessageReason.DRAFT,
            ReplyCommandFactory(TornadoSendCommand.RequestStrategy.SAVE_DRAFT, DelayResolver.DEFAULT)
        )
        register(
            SendMessageType.REPLY,
            SendMessageReason.SCHEDULE,
            ReplyCommandFactory(TornadoSendCommand.RequestStrategy.SEND_LATER, DelayResolver.DEFAULT)
        )
        register(
            SendMessageType.REPLY_ALL,
            SendMessageReason.NEW_MAIL,
            ReplyCommandFactory(TornadoSendCommand.RequestStrategy.SEND_NEW, DelayResolver.DEFAULT)
        )
        register(
            SendMessageType.REPLY_ALL,
            SendMessageReason.DRAFT,
            ReplyCommandFactory(TornadoSendCommand.RequestStrategy.SAVE_DRAFT, DelayResolver.DEFAULT)
        )
        register(
            SendMessageType.REPLY_ALL,
            SendMessageReason.SCHEDULE,
            ReplyCommandFactory(TornadoSendCommand.RequestStrategy.SEND_LATER, DelayResolver.DEFAULT)
        )
        // SMART_REPLY and STAGE_SMART_REPLY mirror REPLY, with the same strategy per reason and
        // the DEFAULT delay.
        register(
            SendMessageType.SMART_REPLY,
            SendMessageReason.NEW_MAIL,
            ReplyCommandFactory(TornadoSendCommand.RequestStrategy.SEND_NEW, DelayResolver.DEFAULT)
        )
        register(
            SendMessageType.SMART_REPLY,
            SendMessageReason.DRAFT,
            ReplyCommandFactory(
                TornadoSendCommand.RequestStrategy.SAVE_DRAFT,
                DelayResolver.DEFAULT
            )
        )
        register(
            SendMessageType.SMART_REPLY,
            SendMessageReason.SCHEDULE,
            ReplyCommandFactory(TornadoSendCommand.RequestStrategy.SEND_LATER, DelayResolver.DEFAULT)
        )
        register(
            SendMessageType.STAGE_SMART_REPLY,
            SendMessageReason.NEW_MAIL,
            ReplyCommandFactory(TornadoSendCommand.RequestStrategy.SEND_NEW, DelayResolver.DEFAULT)
        )
        register(
            SendMessageType.STAGE_SMART_REPLY,
            SendMessageReason.DRAFT,
            ReplyCommandFactory(
                TornadoSendCommand.RequestStrategy.SAVE_DRAFT,
                DelayResolver.DEFAULT
            )
        )
        register(
            SendMessageType.STAGE_SMART_REPLY,
            SendMessageReason.SCHEDULE,
            ReplyCommandFactory(TornadoSendCommand.RequestStrategy.SEND_LATER, DelayResolver.DEFAULT)
        )
        // The two choice types are the only registrations that pass
        // DelayResolver.SMART_REPLY_CHOICE instead of DEFAULT. Their strategy per reason is the
        // same as for the other reply types.
        register(
            SendMessageType.SMART_REPLY_CHOICE,
            SendMessageReason.NEW_MAIL,
            ReplyCommandFactory(TornadoSendCommand.RequestStrategy.SEND_NEW, DelayResolver.SMART_REPLY_CHOICE)
        )
        register(
            SendMessageType.SMART_REPLY_CHOICE,
            SendMessageReason.DRAFT,
            ReplyCommandFactory(TornadoSendCommand.RequestStrategy.SAVE_DRAFT, DelayResolver.SMART_REPLY_CHOICE)
        )
        register(
            SendMessageType.SMART_REPLY_CHOICE,
            SendMessageReason.SCHEDULE,
            ReplyCommandFactory(TornadoSendCommand.RequestStrategy.SEND_LATER, DelayResolver.SMART_REPLY_CHOICE)
        )
        register(
            SendMessageType.STAGE_SMART_REPLY_CHOICE,
            SendMessageReason.NEW_MAIL,
            ReplyCommandFactory(TornadoSendCommand.RequestStrategy.SEND_NEW, DelayResolver.SMART_REPLY_CHOICE)
        )
        register(
            SendMessageType.STAGE_SMART_REPLY_CHOICE,
            SendMessageReason.DRAFT,
            ReplyCommandFactory(TornadoSendCommand.RequestStrategy.SAVE_DRAFT, DelayResolver.SMART_REPLY_CHOICE)
        )
        register(
            SendMessageType.STAGE_SMART_REPLY_CHOICE,
            SendMessageReason.SCHEDULE,
            ReplyCommandFactory(TornadoSendCommand.RequestStrategy.SEND_LATER, DelayResolver.SMART_REPLY_CHOICE)
        )
        // REDIRECT is registered only for NEW_MAIL, so a redirect with reason DRAFT or SCHEDULE
        // finds no entry here. RedirectCommandFactory takes neither a strategy nor a delay.
        register(
            SendMessageType.REDIRECT,
            SendMessageReason.NEW_MAIL,
            RedirectCommandFactory()
        )
        // Forward and draft factories are given only a strategy; no DelayResolver is passed to
        // them here.
        register(
            SendMessageType.FORWARD,
            SendMessageReason.NEW_MAIL,
            ForwardCommandFactory(TornadoSendCommand.RequestStrategy.SEND_NEW)
        )
        register(
            SendMessageType.FORWARD,
            SendMessageReason.DRAFT,
            ForwardCommandFactory(TornadoSendCommand.RequestStrategy.SAVE_DRAFT)
        )
        register(
            SendMessageType.FORWARD,
            SendMessageReason.SCHEDULE,
            ForwardCommandFactory(TornadoSendCommand.RequestStrategy.SEND_LATER)
        )
        register(
            SendMessageType.DRAFT,
            SendMessageReason.NEW_MAIL,
            DraftCommandFactory(TornadoSendCommand.RequestStrategy.SEND_NEW)
        )
        register(
            SendMessageType.DRAFT,
            SendMessageReason.DRAFT,
            DraftCommandFactory(TornadoSendCommand.RequestStrategy.SAVE_DRAFT)
        )
        register(
            SendMessageType.DRAFT,
            SendMessageReason.SCHEDULE,
            DraftCommandFactory(TornadoSendCommand.RequestStrategy.SEND_LATER)
        )
    }

    /**
     * For example, type REPLY with reason SCHEDULE reaches the ReplyCommandFactory built with
     * SEND_LATER. That factory yields a TornadoSendCommand that carries a SetReplyFlag command.
     * The listener may be null and is passed on as given.
     */
    fun createCommandGroup(
            context: Context,
            mailboxContext: MailboxContext,
            params: SendMessageParams,
            listener: ProgressListener<*>?
    ): CommandGroup {
        return commandFactoryBuilder.getFactory(params.sendMessageType, params.sendMessageReason).createSendCommand(context, mailboxContext, params, listener)
    }
}
