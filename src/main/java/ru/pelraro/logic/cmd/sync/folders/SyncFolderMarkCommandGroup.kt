/*
 * Queues one MarkAllMessageCommand that applies the sync record's mark operation to every message
 * in a folder, using its folder id and local mark time, and reports that command's status as the
 * group's result. With a null syncInfo nothing is queued and the result stays NOT_EXECUTED.
 */
package ru.pelraro.logic.cmd.sync.folders

import android.content.Context
import ru.pelraro.data.cmd.server.MarkAllMessageCommand
import ru.pelraro.data.entities.sync.folders.ChangeFolderMarkSyncInfo
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector

class SyncFolderMarkCommandGroup(private val context: Context,
                                 private val mailboxContext: MailboxContext,
                                 private val syncInfo: ChangeFolderMarkSyncInfo?) : CommandGroup() {
    init {
        result = CommandStatus.NOT_EXECUTED<Any>()
        markAllMessages()
    }

    private fun markAllMessages() {
        if (syncInfo != null) {
            val params = MarkAllMessageCommand.Params.markSyncOperation(
                    mailboxContext,
                    CommonDataManager.from(context),
                    syncInfo.folderId,
                    syncInfo.localMarkTime,
                    syncInfo.operation)
            addCommand(MarkAllMessageCommand(context, params))
        }
    }

    override fun onExecuteCommand(command: Command<*, *>, selector: ExecutorSelector): Any? {
        val commandStatus = super.onExecuteCommand(command, selector)
        if (command is MarkAllMessageCommand) {
            // For the mark command, the status returned by the base class becomes the group's
            // result, rather than command.result.
            result = commandStatus
        } else {
            result = command.result
        }
        return commandStatus
    }
}
