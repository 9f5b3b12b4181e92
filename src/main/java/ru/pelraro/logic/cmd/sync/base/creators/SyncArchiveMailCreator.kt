/*
 * Turns one pending ArchiveSyncInfo record into a SyncArchiveMailCommandGroup. The record half of
 * the pair is left to the inherited clear command.
 */
package ru.pelraro.logic.cmd.sync.base.creators

import android.content.Context
import com.my.mail.R
import ru.pelraro.data.entities.sync.PendingSyncAction
import ru.pelraro.data.entities.sync.folders.ArchiveSyncInfo
import ru.pelraro.logic.cmd.sync.folders.SyncArchiveMailCommandGroup
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command

class SyncArchiveMailCreator : SingleCommandCreator<ArchiveSyncInfo> {
    override fun createSyncCommand(
        context: Context,
        mailboxContext: MailboxContext,
        params: Pair<PendingSyncAction, ArchiveSyncInfo>,
    ): Command<*, *> {
        // The target folder name is read from the archive_folder string resource each time, so it
        // follows the current locale.
        val destinationFolderName = context.getString(R.string.archive_folder)
        return SyncArchiveMailCommandGroup(context, mailboxContext, params.second, destinationFolderName)
    }
}
