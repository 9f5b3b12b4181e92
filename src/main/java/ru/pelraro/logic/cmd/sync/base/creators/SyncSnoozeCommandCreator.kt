/*
 * Builds a SyncSnoozedMessagesCommandGroup from the id of the ChangeSnoozeSyncInfo in one pending
 * record. The inherited default clear command deletes the record itself.
 */
package ru.pelraro.logic.cmd.sync.base.creators

import android.content.Context
import ru.pelraro.data.entities.ChangeSnoozeSyncInfo
import ru.pelraro.data.entities.sync.PendingSyncAction
import ru.pelraro.logic.cmd.reminder.SyncSnoozedMessagesCommandGroup
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command

class SyncSnoozeCommandCreator : SingleCommandCreator<ChangeSnoozeSyncInfo> {
    override fun createSyncCommand(
        context: Context,
        mailboxContext: MailboxContext,
        params: Pair<PendingSyncAction, ChangeSnoozeSyncInfo>,
    ): Command<*, *> {
        return SyncSnoozedMessagesCommandGroup(context, mailboxContext, params.second.id)
    }
}
