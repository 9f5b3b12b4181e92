/*
 * A composite authorized command that first loads the account's folders from the database under
 * one bitmask index, then queues a mass-operation command for each folder a subclass keeps.
 * Subclasses supply the index, may narrow the folder list in filterFolders, and build each
 * per-folder command in createFolderCommand. The database step has to finish before any folder
 * command exists, because the folder commands are only added from inside onExecuteCommand. The
 * shared result starts as OK and is replaced by the response of a failing folder command.
 */
package ru.pelraro.logic.cmd

import android.content.Context

import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.data.cmd.database.SelectFoldersWithFlagCommand
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.network.NetworkCommand
import ru.pelraro.serverapi.AuthorizedCommandImpl
import ru.pelraro.util.log.Log

abstract class SyncFoldersWithFlagCommand(context: Context, mailboxContext: MailboxContext, isPrefetchCmd: Boolean, changesBitmaskIndex: Int) :
    AuthorizedCommandImpl(context, isPrefetchCmd, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getFolderState(mailboxContext)) {

    val mailboxContext = mailboxContext
    val log = Log.getLog("SyncFoldersWithFlagCommand")

    private var lastCommand: MassOperationCmd<*, *>? = null

    /**
     * The default keeps every folder, and it runs once on the loaded list before any folder
     * command is queued.
     */
    protected open fun filterFolders(folders: List<MailBoxFolder>): List<MailBoxFolder> = folders

    init {
        addCommand(
            SelectFoldersWithFlagCommand(
                context,
                SelectFoldersWithFlagCommand.Params(mailboxContext.profile.login, changesBitmaskIndex)
            )
        )
        // Starting at OK means that a run with no folders, or one where every folder command
        // succeeds, reports success.
        result = CommandStatus.OK<Any?>()
    }

    override fun onExecuteCommand(cmd: Command<*, *>, selector: ExecutorSelector): Any? {
        val resp = super.onExecuteCommand(cmd, selector)
        if (cmd is SelectFoldersWithFlagCommand) {
            if (DatabaseCommandBase.statusOK(resp)) {
                val commonResponse = resp as AsyncDbHandler.CommonResponse<*, *>
                // A null list is treated as empty, so no folder commands are queued.
                val folders = commonResponse.list as List<MailBoxFolder>? ?: emptyList<MailBoxFolder>()
                val filteredFolders = filterFolders(folders)
                for (folder in filteredFolders) {
                    // Overwritten on every pass; every queued folder command is checked
                    // below.
                    lastCommand = createFolderCommand(folder!!, isBackground)
                    addCommand(lastCommand)
                }
            }
        } else if (cmd is MassOperationCmd<*, *>) {
            // The first error sticks: while result is OK, a failing response replaces it, and a
            // later error leaves it alone because result is no longer OK. A null response always
            // overwrites result, and so does any response while result is NOT_EXECUTED.
            if (resp == null || result is CommandStatus.NOT_EXECUTED<*> || NetworkCommand.statusOK(result) && !NetworkCommand.statusOK(resp)) {
                log.d("Error in class " + cmd.javaClass + " result = " + resp)
                result = resp
            }
        }
        return resp
    }

    /**
     * This is called once per kept folder, and this command's isBackground flag is passed in as
     * notifyAuthFailure.
     */
    abstract fun createFolderCommand(folder: MailBoxFolder, notifyAuthFailure: Boolean): MassOperationCmd<*, *>
}
