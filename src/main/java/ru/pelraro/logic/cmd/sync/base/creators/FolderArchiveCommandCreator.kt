/*
 * Turns one pending folder-move record into a SyncFolderArchiveCommandGroup. Only the
 * ChangeFolderMoveSyncInfo half of the pair reaches the command. The record half is used only by
 * the inherited clear command.
 */
package ru.pelraro.logic.cmd.sync.base.creators

import android.content.Context
import com.my.mail.R
import ru.pelraro.data.entities.sync.PendingSyncAction
import ru.pelraro.data.entities.sync.folders.ChangeFolderMoveSyncInfo
import ru.pelraro.logic.cmd.sync.folders.SyncFolderArchiveCommandGroup
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command

class FolderArchiveCommandCreator : SingleCommandCreator<ChangeFolderMoveSyncInfo> {
    override fun createSyncCommand(
        context: Context,
        mailboxContext: MailboxContext,
        params: Pair<PendingSyncAction, ChangeFolderMoveSyncInfo>,
    ): Command<*, *> {
        // The target name comes from the archive_folder string resource, so it follows the locale
        // in effect when the command is built.
        val destinationFolderName = context.getString(R.string.archive_folder)
        return SyncFolderArchiveCommandGroup(context, mailboxContext, params.second, destinationFolderName)
    }
}
