/*
 * Fetches an account's mail collectors from the server and saves them locally, as an
 * AuthorizedCommandImpl group. The constructor queues RequestCollectorsCommand. When
 * onExecuteCommand sees that command return an OK status, it queues UpdateCollectorsInDb with the
 * received list, so the write always follows a successful request. An empty list is still written,
 * which the log describes as clearing the account's collectors.
 */
package ru.pelraro.logic.cmd

import android.content.Context
import ru.pelraro.auth.request.AccountInfo
import ru.pelraro.data.cmd.database.UpdateCollectorsInDb
import ru.pelraro.data.cmd.server.RequestCollectorsCommand
import ru.pelraro.data.entities.Collector
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.network.NetworkCommand
import ru.pelraro.serverapi.AuthorizedCommandImpl
import ru.pelraro.serverapi.FolderState
import ru.pelraro.serverapi.ServerCommandEmailParams
import ru.pelraro.util.log.Log

class CollectorsLoader(context: Context, accountInfo: AccountInfo, folderState: FolderState) : AuthorizedCommandImpl(context, accountInfo.login, folderState)
{
    companion object
    {
        private val log = Log.getLog("CollectorsLoader")
    }

    init
    {
        addCommand(RequestCollectorsCommand(context, ServerCommandEmailParams(accountInfo, folderState)))
    }

    override fun onExecuteCommand(cmd: Command<*, *>, selector: ExecutorSelector): Any?
    {
        val status = super.onExecuteCommand(cmd, selector)
        if (cmd is RequestCollectorsCommand && NetworkCommand.statusOK(status))
        {
            log.d("Requesting collectors OK, saving it to database...")
            // The unchecked cast is made only after statusOK has accepted the status, and it
            // assumes the payload is a List<Collector>.
            val isCollectorsEmpty = (status as CommandStatus.OK<List<Collector>>).data.isEmpty()
            if (isCollectorsEmpty) {
                log.d("Result list is empty so collectors will be cleared for $login")
            }
            // The database command is queued within the same group, so it runs after the request
            // within this loader.
            addCommand(UpdateCollectorsInDb(context, UpdateCollectorsInDb.Params(login, status.data)))
        }
        return status
    }
}
