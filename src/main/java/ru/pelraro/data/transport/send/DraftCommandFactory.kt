/*
 * Sets up the editable parameters of a Tornado send command for saving a draft, using the given
 * request strategy and DelayResolver.DEFAULT. After the base class fills the parameters, the draft
 * is marked as a forward or a reply according to draftType, and its draft id is set from
 * sendingModeMessageId.
 */
package ru.pelraro.data.transport.send

import android.content.Context
import ru.pelraro.data.cmd.server.TornadoSendCommand
import ru.pelraro.data.cmd.server.TornadoSendEditableParams
import ru.pelraro.data.entities.DraftType
import ru.pelraro.logic.cmd.DelayResolver
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.SendMessageParams
import ru.pelraro.util.log.Log

internal class DraftCommandFactory(requestStrategy: TornadoSendCommand.RequestStrategy) : TornadoCommandFactory(requestStrategy, DelayResolver.DEFAULT) {

    private val log = Log.getLog("DraftCommandFactory")

    override fun createEditableParams(context: Context, mailboxContext: MailboxContext, parameters: SendMessageParams): TornadoSendEditableParams {
        val editableParams = super.createEditableParams(context, mailboxContext, parameters)
        // FORWARD uses forwardMessageId, while REPLY and REPLYALL use replyMessageId. Any other
        // type only logs and sets neither.
        when (parameters.draftType) {
            DraftType.FORWARD -> editableParams.setForward(parameters.forwardMessageId)
            DraftType.REPLY, DraftType.REPLYALL -> editableParams.setReply(parameters.replyMessageId)
            else -> log.v("DraftType.NULL shouldn't be here")
        }
        // This runs for every draft type, including those that only logged above.
        editableParams.setDraft(parameters.sendingModeMessageId)
        return editableParams
    }
}
