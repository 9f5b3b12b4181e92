/*
 * Syncs folders selected under bitmask index 4 by queuing a MoveMessageToFolder command for each
 * one, without any filtering.
 */
package ru.pelraro.logic.cmd

import android.content.Context

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.MailboxContext

class SyncFoldersWithMoveFlagCommand : SyncFoldersWithFlagCommand {

    constructor(context: Context, mailboxContext: MailboxContext, isPrefetchCmd: Boolean) :
        super(context, mailboxContext, isPrefetchCmd, 4)

    /**
     * Logs the folder id, then builds a move command that shares this command's mailbox context.
     */
    override fun createFolderCommand(folder: MailBoxFolder, notifyAuthFailure: Boolean): MassOperationCmd<*, *> {
        log.d("Start syncing move folder.id = " + folder.id)
        return MoveMessageToFolder(context, mailboxContext, folder, notifyAuthFailure)
    }
}
