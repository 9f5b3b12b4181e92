/*
 * Contract for building commands from a map of pending records to parameters. Implementers supply
 * the sync command. The default clear command passes the map's key set, with the record class and
 * id column, to PendingReferenceCmdFactory.createDeleteCommand.
 */
package ru.pelraro.logic.cmd.sync.base.creators

import android.content.Context
import ru.pelraro.data.cmd.database.sync.base.PendingReferenceCmdFactory
import ru.pelraro.data.entities.sync.PendingSyncAction
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command

interface BaseMultipleCommandCreator<P> {
    fun createSyncCommand(
        context: Context,
        mailboxContext: MailboxContext,
        params: Map<PendingSyncAction, P>,
    ): Command<*, *>?

    fun createClearCommand(
        context: Context,
        clazz: Class<*>,
        columnId: String,
        params: Map<PendingSyncAction, P>,
    ): Command<*, *> {
        // An empty map gives an empty key set, which is passed on as is.
        val keys: Set<PendingSyncAction> = params.keys
        return PendingReferenceCmdFactory.createDeleteCommand(context, keys, clazz, columnId)
    }
}
