/*
 * Unpacks meta-thread parameters into mail id, meta-thread id and add-filter flag, and passes them
 * in that order to a meta-thread change command group.
 */
package ru.pelraro.logic.content.sync

import android.content.Context
import ru.pelraro.data.cmd.database.sync.categories.ChangeMetaThreadCommandGroup
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command

class AddChangeMetaThreadFactory : AddActionFactory<ChangeMetaThreadParams> {

    override fun createCommand(context: Context, mailboxContext: MailboxContext, params: ChangeMetaThreadParams): Command<*, *> {
        return ChangeMetaThreadCommandGroup(context, mailboxContext, params.mailId, params.metaThreadId, params.isAddFilter)
    }
}
