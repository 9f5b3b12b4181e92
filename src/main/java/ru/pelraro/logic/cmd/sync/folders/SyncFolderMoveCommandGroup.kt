/*
 * Replays a locally made "move all messages" folder change against the server. On construction it
 * queues one of two commands, both stamped with the local move time. It queues a bulk remove when
 * the source folder is spam or trash and the destination is no folder, and a bulk move otherwise.
 * When that command returns OK, onExecuteCommand queues a database command that updates the sync
 * status of both folders; on failure, the server command's result becomes the group's result. The
 * group reports OK only after the database step returns a count above zero.
 */
package ru.pelraro.logic.cmd.sync.folders

import android.content.Context
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.folders.UpdateFolderSyncStatusDbCmd
import ru.pelraro.data.cmd.server.MoveAllMessageCommand
import ru.pelraro.data.cmd.server.RemoveAllMessageCommand
import ru.pelraro.data.entities.sync.folders.ChangeFolderMoveSyncInfo
import ru.pelraro.logic.content.ContextualMailBoxFolder
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.util.config.MigrateToPostUtils

/**
 * Обработка запроса на перемещение писем из [syncInfo].
 *
 * Складываются команды в очередь:
 * 1. [MoveAllMessageCommand] или [RemoveAllMessageCommand]
 * 2. [UpdateFolderSyncStatusDbCmd], если первая команда выполнилась успешно
 */
class SyncFolderMoveCommandGroup(
    private val context : Context,
    private val mailboxContext : MailboxContext,
    private val syncInfo : ChangeFolderMoveSyncInfo?
) : CommandGroup() {
    init {
        // The result starts as NOT_EXECUTED so that OK is set only by the database step. With a
        // null syncInfo nothing is queued and the result stays NOT_EXECUTED.
        result = CommandStatus.NOT_EXECUTED<Any?>()
        addMoveOrRemoveCommand()
    }

    private fun addMoveOrRemoveCommand() {
        if (syncInfo != null) {
            val folderId = syncInfo.folderId
            // Spam to no folder goes to removal, but spam to any real folder id takes the move
            // branch.
            if (shouldRemoveAllMessages(folderId, syncInfo.folderDestinationId)) {
                val params = RemoveAllMessageCommand.Params(
                        mailboxContext, CommonDataManager.from(context)
                ).withRemoveTime(syncInfo.localMoveTime)
                // A spam source is flagged through spamFolder(), while a trash source passes its
                // id through folderFromId().
                if (ContextualMailBoxFolder.isSpam(folderId)) {
                    params.spamFolder()
                }
                if (ContextualMailBoxFolder.isTrash(folderId)) {
                    params.folderFromId(folderId)
                }
                addCommand(RemoveAllMessageCommand(
                        context, params, MigrateToPostUtils.isMigrateToPost12159Enabled(context)))
            } else {
                val params = MoveAllMessageCommand.Params(
                        syncInfo.folderId,
                        syncInfo.folderDestinationId,
                        MailboxContextUtil.getAccountInfo(mailboxContext, CommonDataManager.from(context)),
                        MailboxContextUtil.getFolderState(mailboxContext)
                ).withMoveTime(syncInfo.localMoveTime)
                addCommand(MoveAllMessageCommand(context, params))
            }
        }
    }

    /**
     * This is called only from onExecuteCommand after a successful move or remove, so the status
     * update always follows the server change; it passes the destination id, then the source id,
     * with the flag true.
     */
    private fun updateFolderSyncStatus() {
        if (syncInfo != null) {
            val params = UpdateFolderSyncStatusDbCmd.Params(
                    mailboxContext.profile.login, listOf(syncInfo.folderDestinationId, syncInfo.folderId), true)
            addCommand(UpdateFolderSyncStatusDbCmd(context, params))
        }
    }

    private fun shouldRemoveAllMessages(folderId : Long, folderDestinationId : Long) : Boolean {
        return (ContextualMailBoxFolder.isSpam(folderId) || ContextualMailBoxFolder.isTrash(folderId)) &&
                ContextualMailBoxFolder.isNoFolder(folderDestinationId)
    }

    override fun onExecuteCommand(command : Command<*, *>, selector : ExecutorSelector) : Any? {
        val result : Any? = super.onExecuteCommand(command, selector)
        // The command's own result decides between two paths: chaining the database update, or
        // ending the group with the failure.
        if (command is MoveAllMessageCommand || command is RemoveAllMessageCommand) {
            if (result is CommandStatus.OK<*>) {
                updateFolderSyncStatus()
            } else {
                setResult(command.result)
            }
        } else if (command is UpdateFolderSyncStatusDbCmd) {
            // The cast assumes this command yields a CommonResponse. A null result or a zero count
            // leaves the group at NOT_EXECUTED.
            if (result != null && (result as AsyncDbHandler.CommonResponse<*, *>).count > 0) {
                setResult(CommandStatus.OK<Any?>())
            }
        }
        return result
    }
}
