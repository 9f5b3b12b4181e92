/*
 * Sets up Tornado send commands for forwarding. The editable parameters mark sendingModeMessageId
 * as the forwarded message. createCommand adds an extra command only when sending: nothing when
 * saving a draft, and a SetForwardFlag for that message id and the mailbox login for SEND_NEW or
 * SEND_LATER.
 */
package ru.pelraro.data.transport.send

import android.content.Context
import ru.pelraro.data.cmd.server.TornadoSendCommand
import ru.pelraro.data.cmd.server.TornadoSendEditableParams
import ru.pelraro.logic.cmd.DelayResolver
import ru.pelraro.logic.cmd.sendmessage.SetForwardFlag
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.logic.content.SendMessageParams
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.network.AccountAndIDParams

internal class ForwardCommandFactory(requestStrategy: TornadoSendCommand.RequestStrategy) : TornadoCommandFactory(requestStrategy, DelayResolver.DEFAULT) {

    override fun createEditableParams(context: Context, mailboxContext: MailboxContext, parameters: SendMessageParams): TornadoSendEditableParams {
        val editableParams = super.createEditableParams(context, mailboxContext, parameters)
        editableParams.setForward(parameters.sendingModeMessageId)
        return editableParams
    }

    override fun createCommand(context: Context, mailboxContext: MailboxContext, params: SendMessageParams): Command<*, *>? {
        // This when expression has no else branch, so it must list every RequestStrategy value,
        // and adding a new value makes it fail to compile until the value is handled here.
        return when (requestStrategy) {
            TornadoSendCommand.RequestStrategy.SAVE_DRAFT -> null
            TornadoSendCommand.RequestStrategy.SEND_NEW, TornadoSendCommand.RequestStrategy.SEND_LATER -> {
                // AccountAndIDParams takes the message id first and the login second.
                val accountAndIDParams = AccountAndIDParams(params.sendingModeMessageId, MailboxContextUtil.getLogin(mailboxContext))
                SetForwardFlag(context, accountAndIDParams)
            }
        }
    }
}
