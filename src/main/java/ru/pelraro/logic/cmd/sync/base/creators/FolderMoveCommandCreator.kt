/*
 * Builds a SyncFolderMoveCommandGroup from the ChangeFolderMoveSyncInfo of one pending record. The
 * record half of the pair is not used here; the inherited clear command uses it to delete the
 * record.
 */
package ru.pelraro.logic.cmd.sync.base.creators

import android.content.Context
import ru.pelraro.data.entities.sync.PendingSyncAction
import ru.pelraro.data.entities.sync.folders.ChangeFolderMoveSyncInfo
import ru.pelraro.logic.cmd.sync.folders.SyncFolderMoveCommandGroup
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command

class FolderMoveCommandCreator : SingleCommandCreator<ChangeFolderMoveSyncInfo> {
    override fun createSyncCommand(
        context: Context,
        mailboxContext: MailboxContext,
        params: Pair<PendingSyncAction, ChangeFolderMoveSyncInfo>,
    ): Command<*, *> {
        return SyncFolderMoveCommandGroup(context, mailboxContext, params.second)
    }
}
