/*
 * Contract for building commands from one pending record and its parameter. Implementers supply
 * the sync command, which may be null.
 */
package ru.pelraro.logic.cmd.sync.base.creators

import android.content.Context
import ru.pelraro.data.cmd.database.sync.base.PendingReferenceCmdFactory
import ru.pelraro.data.entities.sync.PendingSyncAction
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command

interface SingleCommandCreator<P> {
    fun createClearCommand(
        context: Context,
        clazz: Class<*>,
        columnId: String,
        params: Pair<PendingSyncAction, P>,
    ): Command<*, *> {
        // The one record is wrapped in a one-element set, so the same delete factory used for
        // batches removes it by clazz and columnId.
        return PendingReferenceCmdFactory.createDeleteCommand(context, setOf(params.first), clazz, columnId)
    }

    fun createSyncCommand(
        context: Context,
        mailboxContext: MailboxContext,
        params: Pair<PendingSyncAction, P>,
    ): Command<*, *>?
}
