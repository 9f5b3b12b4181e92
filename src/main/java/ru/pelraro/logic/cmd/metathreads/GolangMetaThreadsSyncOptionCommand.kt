/*
 * Fetches the user's short profile from the server and, once that request succeeds, queues a local
 * sync that stores the returned meta-thread flag and per-folder states. The server command is
 * queued at construction. Each executed sub-command then passes through onExecuteCommand, which
 * adds the sync step only after a successful fetch, so a failed fetch leaves local settings
 * untouched.
 */
package ru.pelraro.logic.cmd.metathreads

import android.content.Context
import ru.pelraro.data.cmd.server.GolangUserShortCommand
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.network.NetworkCommand
import ru.pelraro.serverapi.DependentStatusCmd
import ru.pelraro.serverapi.ServerCommandEmailParams

class GolangMetaThreadsSyncOptionCommand(context: Context, mailboxContext: MailboxContext) :
    DependentStatusCmd(context, GolangUserShortCommand::class.java, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getFolderState(mailboxContext)) {

    init {
        addCommand(GolangUserShortCommand(context, ServerCommandEmailParams(MailboxContextUtil.getAccountInfo(mailboxContext, CommonDataManager.from(context)), MailboxContextUtil.getFolderState(mailboxContext))))
    }

    override fun onExecuteCommand(cmd: Command<*, *>, selector: ExecutorSelector): Any? {
        val status = super.onExecuteCommand(cmd, selector)
        // The result is cast to the profile status only after statusOK accepts it, so data is read
        // from a successful response.
        if (cmd is GolangUserShortCommand && NetworkCommand.statusOK(cmd.result)) {
            @Suppress("UNCHECKED_CAST")
            val data = (cmd.result as CommandStatus<GolangUserShortCommand.UserData>).data
            addCommand(SyncLocalMetaThreadOptionCommand(context,
                SyncLocalMetaThreadOptionCommand.Params(login, data.isMetaThreadsEnabled, data.metaThreads)))
        }
        return status
    }

}
