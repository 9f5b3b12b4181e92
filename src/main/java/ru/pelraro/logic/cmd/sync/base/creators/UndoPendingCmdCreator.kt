/*
 * Multiple-record creator whose sync command is always null. Its pending records send nothing to
 * the server and are only removed through the inherited delete command.
 */
package ru.pelraro.logic.cmd.sync.base.creators

import android.content.Context
import ru.pelraro.data.entities.sync.PendingSyncAction
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command

class UndoPendingCmdCreator<P> : BaseMultipleCommandCreator<P> {
    override fun createSyncCommand(
        context: Context,
        mailboxContext: MailboxContext,
        params: Map<PendingSyncAction, P>,
    ): Command<*, *>? {
        return null
    }
}
