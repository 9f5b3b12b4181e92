/*
 * Builds a SyncFolderMarkCommandGroup from the ChangeFolderMarkSyncInfo of one pending record. The
 * record half of the pair is not used here; the inherited clear command uses it to delete the
 * record.
 */
package ru.pelraro.logic.cmd.sync.base.creators

import android.content.Context
import ru.pelraro.data.entities.sync.PendingSyncAction
import ru.pelraro.data.entities.sync.folders.ChangeFolderMarkSyncInfo
import ru.pelraro.logic.cmd.sync.folders.SyncFolderMarkCommandGroup
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command

class FolderMarkCommandCreator : SingleCommandCreator<ChangeFolderMarkSyncInfo> {
    override fun createSyncCommand(
        context: Context,
        mailboxContext: MailboxContext,
        params: Pair<PendingSyncAction, ChangeFolderMarkSyncInfo>,
    ): Command<*, *> {
        return SyncFolderMarkCommandGroup(context, mailboxContext, params.second)
    }
}
