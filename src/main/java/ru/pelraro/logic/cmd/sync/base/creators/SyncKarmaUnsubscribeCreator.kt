/*
 * Builds a SyncKarmaUnsubscribeCmd from the id of the KarmaUnsubscribeInfo held by one pending
 * record. Clearing that record is left to the inherited default command.
 */
package ru.pelraro.logic.cmd.sync.base.creators

import android.content.Context
import ru.pelraro.data.entities.KarmaUnsubscribeInfo
import ru.pelraro.data.entities.sync.PendingSyncAction
import ru.pelraro.logic.cmd.karma.SyncKarmaUnsubscribeCmd
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command

class SyncKarmaUnsubscribeCreator : SingleCommandCreator<KarmaUnsubscribeInfo> {
    override fun createSyncCommand(
        context: Context,
        mailboxContext: MailboxContext,
        params: Pair<PendingSyncAction, KarmaUnsubscribeInfo>,
    ): Command<*, *> {
        return SyncKarmaUnsubscribeCmd(context, mailboxContext, params.second.id)
    }
}
