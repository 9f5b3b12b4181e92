/*
 * Sends a list of per-folder meta-thread states to the server and, after the server accepts it,
 * applies the same list locally. The edit request is queued in init. onExecuteCommand sees each
 * finished sub-command and queues SyncLocalMetaThreadOptionCommand only when the edit returned OK,
 * so a rejected request leaves local preferences unchanged.
 */
package ru.pelraro.logic.cmd.metathreads

import android.content.Context
import ru.pelraro.data.cmd.server.UserEditMetathreadsCommand
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.logic.content.MetaThreadEnableState
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.network.NetworkCommand
import ru.pelraro.serverapi.DependentStatusCmd
import ru.pelraro.util.log.Log

class NewEnableMetaThreadsOnServerCommand(
    context: Context,
    mailboxContext: MailboxContext,
    private val metaThreads: List<MetaThreadEnableState>
) :
    DependentStatusCmd(
        context,
        UserEditMetathreadsCommand::class.java,
        MailboxContextUtil.getLogin(mailboxContext),
        MailboxContextUtil.getFolderState(mailboxContext)
    ) {

    companion object {
        private val log = Log.getLog("NewEnableMetaThreadsOnServerCommand")
    }

    init {
        addCommand(
            UserEditMetathreadsCommand(
                context,
                UserEditMetathreadsCommand.Params(
                    UserEditMetathreadsCommand.Params.Settings(metaThreads),
                    MailboxContextUtil.getAccountInfo(mailboxContext, CommonDataManager.from(context))
                )
            )
        )
    }

    /**
     * The status from the base class is returned as is; the extra sync step only adds queued work.
     */
    override fun onExecuteCommand(cmd: Command<*, *>?, selector: ExecutorSelector): Any? {
        val status = super.onExecuteCommand(cmd, selector)
        if (cmd is UserEditMetathreadsCommand && NetworkCommand.statusOK(cmd.result)) {
            log.i("Network request has successful, syncing local now...")
            // The legacy single flag is derived from the sent list: true if any entry is enabled.
            // For example, two folders with one enabled gives true, and an empty list gives false.
            addCommand(
                SyncLocalMetaThreadOptionCommand(
                    context,
                    SyncLocalMetaThreadOptionCommand.Params(
                        login,
                        metaThreads.any { it.state.isEnabled },
                        metaThreads
                    )
                )
            )
        }
        return status
    }
}
