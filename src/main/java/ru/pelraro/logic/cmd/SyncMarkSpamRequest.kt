/*
 * Loads folders under bitmask index 2 and keeps only those that ContextualMailBoxFolder.isSpam
 * accepts. It then queues a MarkSpamRequest for each kept folder.
 */
package ru.pelraro.logic.cmd

import android.content.Context

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.ContextualMailBoxFolder
import ru.pelraro.logic.content.MailboxContext

class SyncMarkSpamRequest : SyncFoldersWithFlagCommand {

    constructor(context: Context, mailboxContext: MailboxContext, isPrefetchCmd: Boolean) :
        super(context, mailboxContext, isPrefetchCmd, 2)

    /**
     * If no folder passes isSpam, nothing is queued and the result stays OK.
     */
    override fun filterFolders(folders: List<MailBoxFolder>) = folders.filter { folder ->
        ContextualMailBoxFolder.isSpam(folder)
    }

    override fun createFolderCommand(folder: MailBoxFolder, notifyAuthFailure: Boolean): MassOperationCmd<*, *> {
        log.d("Start syncing spam folder.id = " + folder.id)
        // The folder id is converted to Long for the request.
        return MarkSpamRequest(context, mailboxContext, folder.id.toLong(), notifyAuthFailure)
    }
}
