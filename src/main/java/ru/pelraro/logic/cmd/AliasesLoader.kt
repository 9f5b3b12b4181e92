/*
 * Fetches an account's mail aliases from the server and stores them in the local database, as a
 * command group built on DependentStatusCmd. The constructor queues a RequestAliasesCommand. When
 * that command finishes with an OK status, onExecuteCommand queues UpdateAliasesInDb with the
 * returned list, so the database write runs only after a successful request. An empty list still
 * triggers the write, which the log describes as clearing the account's aliases.
 */
package ru.pelraro.logic.cmd

import android.content.Context
import ru.pelraro.auth.request.AccountInfo
import ru.pelraro.data.cmd.database.UpdateAliasesInDb
import ru.pelraro.data.cmd.server.RequestAliasesCommand
import ru.pelraro.data.entities.Alias
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.network.NetworkCommand
import ru.pelraro.serverapi.DependentStatusCmd
import ru.pelraro.serverapi.FolderState
import ru.pelraro.serverapi.ServerCommandEmailParams
import ru.pelraro.util.config.MigrateToPostUtils
import ru.pelraro.util.log.Log

class AliasesLoader(context: Context, accountInfo: AccountInfo, folderState: FolderState) : DependentStatusCmd(context, RequestAliasesCommand::class.java, accountInfo.login, folderState)
{
    companion object
    {
        private val log = Log.getLog("AliasesLoader")
    }

    init
    {
        addCommand(RequestAliasesCommand(mContext, ServerCommandEmailParams(accountInfo, folderState),
                MigrateToPostUtils.isMigrateToPost12130Enabled(context)))
    }

    override fun onExecuteCommand(cmd: Command<*, *>, selector: ExecutorSelector): Any?
    {
        val status = super.onExecuteCommand(cmd, selector)
        if (cmd is RequestAliasesCommand && NetworkCommand.statusOK(status))
        {
            log.d("Requesting aliases OK, saving it to database...")
            // The cast relies on statusOK having accepted the status, and on the request's OK
            // payload being a List<Alias>.
            val isAliasesEmpty = (status as CommandStatus.OK<List<Alias>>).data.isEmpty()
            if (isAliasesEmpty) {
                log.d("Result list is empty so aliases will be cleared for $login")
            }
            // status.data is read through the smart cast from the line above and passed unchanged,
            // so an empty list reaches the database command as well.
            addCommand(UpdateAliasesInDb(context, UpdateAliasesInDb.Params(login, status.data)))
        }
        return status
    }
}
