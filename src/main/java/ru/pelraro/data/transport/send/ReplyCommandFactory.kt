/*
 * Extends the plain send factory for replies. The editable params also carry the id of the message
 * being answered. When the reply is sent now or scheduled, a SetReplyFlag command for that id and
 * the account login is handed to TornadoSendCommand as its extra command.
 */
package ru.pelraro.data.transport.send

import android.content.Context
import ru.pelraro.data.cmd.server.TornadoSendCommand
import ru.pelraro.data.cmd.server.TornadoSendEditableParams
import ru.pelraro.logic.cmd.DelayResolver
import ru.pelraro.logic.cmd.sendmessage.SetReplyFlag
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.logic.content.SendMessageParams
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.network.AccountAndIDParams

class ReplyCommandFactory(
        requestStrategy: TornadoSendCommand.RequestStrategy,
        mDelay: DelayResolver
) : TornadoCommandFactory(requestStrategy, mDelay) {
    override fun createEditableParams(context: Context, mailboxContext: MailboxContext,
                                      parameters: SendMessageParams): TornadoSendEditableParams {
        return super.createEditableParams(context, mailboxContext, parameters).apply {
            // The reply target comes from sendingModeMessageId, the same id that SetReplyFlag
            // receives in createCommand below.
            reply = parameters.sendingModeMessageId
            sendAttaches2cid = parameters.inlineAttaches2cid
        }
    }

    override fun createCommand(context: Context, mailboxContext: MailboxContext, params: SendMessageParams): Command<*, *>? {
        // The when lists all three strategies without an else branch, so a new RequestStrategy
        // value would have to be handled here before this compiles. SAVE_DRAFT yields null, so
        // saving a reply draft adds no flag command.
        return when (requestStrategy) {
            TornadoSendCommand.RequestStrategy.SEND_NEW,
            TornadoSendCommand.RequestStrategy.SEND_LATER ->
                SetReplyFlag(context, AccountAndIDParams(params.sendingModeMessageId
                        , MailboxContextUtil.getLogin(mailboxContext)))
            TornadoSendCommand.RequestStrategy.SAVE_DRAFT ->
                null
        }
    }
}
