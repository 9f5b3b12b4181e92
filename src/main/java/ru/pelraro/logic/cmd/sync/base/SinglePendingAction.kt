/*
 * Wraps one pending sync record and its parameter of type P as a PendingAction, delegating both
 * command builds to a SingleCommandCreator. The clear command gets the record type and id column,
 * so the creator can delete that one record. The sync command gets the pair with the mailbox
 * context and may be null.
 */
package ru.pelraro.logic.cmd.sync.base

import android.content.Context
import ru.pelraro.data.entities.sync.PendingSyncAction
import ru.pelraro.logic.cmd.sync.base.creators.SingleCommandCreator
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command

class SinglePendingAction<P>(
    private val clazz: Class<P>,
    private val columnId: String,
    private val syncCmdCreator: SingleCommandCreator<P>,
    private val params: Pair<PendingSyncAction, P>,
) : PendingAction {

    override fun createClearOperationCommand(context: Context): Command<*, *> {
        return syncCmdCreator.createClearCommand(context, clazz, columnId, params)
    }

    override fun createSyncOperationCommand(
        context: Context,
        mailboxContext: MailboxContext,
    ): Command<*, *>? {
        return syncCmdCreator.createSyncCommand(context, mailboxContext, params)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // The exact-class check makes any other class unequal, and a null other gives a null
        // javaClass, so it is unequal too.
        if (SinglePendingAction::class.java != other?.javaClass) {
            return false
        }
        other as SinglePendingAction<*>
        if (clazz != other.clazz) {
            return false
        }
        if (columnId != other.columnId) {
            return false
        }
        // Only the creator's class matters here, so fresh instances of one creator type compare
        // equal.
        if (syncCmdCreator::class.java != other.syncCmdCreator::class.java) {
            return false
        }
        if (params != other.params) {
            return false
        }
        return true
    }

    /**
     * The hash skips the creator but stays consistent with equals, since every hashed field is
     * also compared there.
     */
    override fun hashCode(): Int {
        var result = clazz.hashCode()
        result = 31 * result + columnId.hashCode()
        result = 31 * result + params.hashCode()
        return result
    }
}
