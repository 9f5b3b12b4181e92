/*
 * Builds a SyncMailCategoryCommandGroup from the ChangeMailCategorySyncInfo of one pending record.
 * The record half of the pair is not used here; the inherited clear command uses it to delete the
 * record.
 */
package ru.pelraro.logic.cmd.sync.base.creators

import android.content.Context
import ru.pelraro.data.entities.sync.PendingSyncAction
import ru.pelraro.data.entities.sync.categories.ChangeMailCategorySyncInfo
import ru.pelraro.logic.cmd.sync.categories.SyncMailCategoryCommandGroup
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command

class MailCategoryCommandCreator : SingleCommandCreator<ChangeMailCategorySyncInfo> {
    override fun createSyncCommand(
        context: Context,
        mailboxContext: MailboxContext,
        params: Pair<PendingSyncAction, ChangeMailCategorySyncInfo>,
    ): Command<*, *> {
        return SyncMailCategoryCommandGroup(context, mailboxContext, params.second)
    }
}
