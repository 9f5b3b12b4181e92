/*
 * Builds the command group for redirecting an existing message. It fills a TornadoSendParamsImpl
 * with only the recipients, the progress listener and the id of the message to redirect, then
 * wraps these in a TornadoRedirectCommand. Unlike TornadoCommandFactory, it sets no body, subject,
 * attachments or quote.
 */
package ru.pelraro.data.transport.send

import android.content.Context
import ru.pelraro.data.cmd.server.TornadoRedirectCommand
import ru.pelraro.data.cmd.server.TornadoSendParamsImpl
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.SendMessageParams
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.content.impl.SendCommandFactoryBuilder
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.ProgressListener
import ru.pelraro.util.config.MigrateToPostUtils

class RedirectCommandFactory : SendCommandFactoryBuilder.SendCommandFactory {
    override fun createSendCommand(context: Context, mailboxContext: MailboxContext, params: SendMessageParams, listener: ProgressListener<*>?): CommandGroup {
        val tornadoParams = TornadoSendParamsImpl(mailboxContext, CommonDataManager.from(context)).apply {
            to = params.to
            setProgressListener(listener)
            redirect = params.sendingModeMessageId
        }
        // The MigrateToPostUtils flag is read anew on each call, so every redirect uses the flag's
        // value at the moment the command is built.
        return TornadoRedirectCommand(context, mailboxContext, tornadoParams,
            MigrateToPostUtils.isMigrateToPost12159Enabled(context))
    }
}
