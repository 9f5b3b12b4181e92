/*
 * Loads an account's folders, first from the local database and, only when nothing is cached, from
 * the server through the mailbox's transport. The init block queues LoadFolders. onExecuteCommand
 * inspects each finished sub-command and, if the database result is null or empty, creates and
 * queues the transport command, keeping it in transportCommand. When that same command returns OK
 * and not NOT_MODIFIED, its FolderContainer is merged into the database: folders through
 * MergeFolders, and grants through MergeGrants when present. The container's userGrants are not
 * merged here.
 */
package ru.pelraro.logic.cmd

import android.content.Context
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.LoadFolders
import ru.pelraro.data.cmd.database.MergeChunkToDb
import ru.pelraro.data.cmd.database.MergeFolders
import ru.pelraro.data.cmd.database.MergeGrants
import ru.pelraro.data.entities.createTransport
import ru.pelraro.glasha.data.repositories.GrantRepository
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.network.NetworkCommand
import ru.pelraro.serverapi.AuthorizedCommandImpl
import ru.pelraro.utils.Locator

class FoldersLoader(context: Context, private val mailboxContext: MailboxContext)
    : AuthorizedCommandImpl(context, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getFolderState(mailboxContext)) {

    companion object {
        private fun List<*>?.isListEmpty() = isNullOrEmpty()
    }

    /**
     * Stays null unless the local load returned no folders; it identifies which finished command
     * carries server data.
     */
    private var transportCommand: Command<*, *>? = null

    init {
        addCommand(LoadFolders(context, login))
    }

    private fun Any?.statusNotModified(): Boolean {
        return this is CommandStatus.NOT_MODIFIED<*>
    }

    override fun onExecuteCommand(cmd: Command<*, *>, selector: ExecutorSelector): Any? {
        val status = super.onExecuteCommand(cmd, selector)
        if (cmd is LoadFolders) {
            // Nothing cached locally, so request the folders from the server
            if (status == null || (status as AsyncDbHandler.CommonResponse<*, *>).list.isListEmpty()) {
                transportCommand = mailboxContext.createTransport().createLoadFoldersCommand(getContext(), mailboxContext)
                addCommand(transportCommand!!)
            }
        } else if (cmd === transportCommand && NetworkCommand.statusOK(status) && !status.statusNotModified()) {
            @Suppress("UNCHECKED_CAST")
            with((status as CommandStatus.OK<FolderContainer>).data) {
                addCommand(MergeFolders(getContext(), MergeChunkToDb.Params(directoriesList, login)))
                // Grants are optional; when the list is null, only the folders are merged.
                folderGrantsList?.also {
                    addCommand(MergeGrants(Locator.locate(getContext(), GrantRepository::class.java), it))
                }
            }
        }
        return status
    }

}
