/*
 * Builds a TornadoSendCommand for ordinary sends and serves as the base class for reply sends.
 * createSendCommand first calls createEditableParams, which copies recipients, sender, bodies,
 * attachments, subject and send date, and may add a quoted block. It then attaches the listener
 * and passes the params, the fixed strategy and delay, and the optional extra command from
 * createCommand into TornadoSendCommand. Subclasses change the params or supply the extra command
 * by overriding those two open methods.
 */
package ru.pelraro.data.transport.send

import android.content.Context
import com.facebook.network.connectionclass.ConnectionQuality
import ru.pelraro.data.cmd.server.TornadoSendCommand
import ru.pelraro.data.cmd.server.TornadoSendEditableParams
import ru.pelraro.data.cmd.server.TornadoSendParams
import ru.pelraro.data.cmd.server.TornadoSendParamsImpl
import ru.pelraro.logic.cmd.DelayResolver
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.SendMessageParams
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.content.impl.SendCommandFactoryBuilder
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.ProgressListener
import ru.pelraro.util.connection_class.ConnectionType
import ru.pelraro.util.signal_indicator.SignalActionController

open class TornadoCommandFactory(val requestStrategy: TornadoSendCommand.RequestStrategy,
                                 private val delay: DelayResolver) : SendCommandFactoryBuilder.SendCommandFactory {
    /**
     * Runs BlockQuoteContainerCallable through SignalActionController, registered for
     * ConnectionQuality.POOR with the real connection type. The result is cast to a nullable
     * container, and createEditableParams treats null as "no quote".
     */
    private fun createBlockQuote(
            context: Context,
            mailboxContext: MailboxContext,
            parameters: SendMessageParams
    ): BlockQuoteContainer? {
        val profile = mailboxContext.profile
        return SignalActionController.Builder<BlockQuoteContainer?>(context)
                .addCallableForQualities(BlockQuoteContainerCallable(context, profile, parameters), ConnectionQuality.POOR)
                .setConnectionType(ConnectionType.REAL_CONNECTION).build().execute() as BlockQuoteContainer?
    }

    /**
     * Returning null gives TornadoSendCommand no extra command. ReplyCommandFactory overrides this
     * to supply a SetReplyFlag.
     */
    open fun createCommand(context: Context, mailboxContext: MailboxContext, params: SendMessageParams): Command<*, *>? = null

    protected open fun createEditableParams(
            context: Context,
            mailboxContext: MailboxContext,
            parameters: SendMessageParams
    ): TornadoSendEditableParams {
        return TornadoSendParamsImpl(mailboxContext, CommonDataManager.from(context)).apply {
            to = parameters.to
            cc = parameters.cc
            bcc = parameters.bcc
            from = parameters.from
            setOriginalBodyHtml(parameters.messageBodyHtml)
            setBodyText(parameters.messageBodyPlain)
            // Priority is always NORMAL, whatever the incoming params contain.
            priority = TornadoSendParams.Priority.NORMAL
            setAttachmentsEditor(parameters.createAttachmentsEditor())
            isHasInlineAttaches = parameters.isHasInlineAttaches
            subject = parameters.subject
            sendDate = parameters.getSendDate()
            sendAttaches2cid = parameters.inlineAttaches2cid
            val container = createBlockQuote(context, mailboxContext, parameters)
            // blockQuote and bodyHtmlWithQuote are set together from one container, or both are
            // left untouched when no container was produced.
            if (container != null) {
                blockQuote = container.blockQuoute
                bodyHtmlWithQuote = container.htmlBlockQuouted
            }
        }
    }

    override fun createSendCommand(context: Context, mailboxContext: MailboxContext, params: SendMessageParams, listener: ProgressListener<*>?): CommandGroup {
        // The listener is attached here on top of whatever createEditableParams returns, including
        // subclass overrides, so those overrides do not set it themselves.
        val sendParams = createEditableParams(context, mailboxContext, params).apply { setProgressListener(listener) }
        return TornadoSendCommand(context,
                mailboxContext,
                sendParams,
                requestStrategy,
                delay,
                createCommand(context, mailboxContext, params))
    }
}
