/*
 * Bundles several pending sync records, each mapped to its parameter of type P, into one
 * PendingAction and hands both command builds to a BaseMultipleCommandCreator. The clear command
 * gets clazz and columnId with the whole map, so the default creator deletes every key record in
 * one command. The sync command gets the map plus the mailbox context and may be null.
 */
package ru.pelraro.logic.cmd.sync.base

import android.content.Context
import ru.pelraro.data.entities.sync.PendingSyncAction
import ru.pelraro.logic.cmd.sync.base.creators.BaseMultipleCommandCreator
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command

class CompositePendingAction<P>(
    private val clazz: Class<P>,
    private val columnId: String,
    private val synCmdCreator: BaseMultipleCommandCreator<P>,
    val params: Map<PendingSyncAction, P>,
) : PendingAction {

    override fun createClearOperationCommand(context: Context): Command<*, *> {
        return synCmdCreator.createClearCommand(context, clazz, columnId, params)
    }

    override fun createSyncOperationCommand(
        context: Context,
        mailboxContext: MailboxContext,
    ): Command<*, *>? {
        return synCmdCreator.createSyncCommand(context, mailboxContext, params)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (CompositePendingAction::class.java != other?.javaClass) {
            return false
        }
        other as CompositePendingAction<*>
        if (clazz != other.clazz) {
            return false
        }
        if (columnId != other.columnId) {
            return false
        }
        // Creators are compared by runtime class, not instance, so two separately built creators
        // of one class still count as equal.
        if (synCmdCreator::class.java != other.synCmdCreator::class.java) {
            return false
        }
        if (params != other.params) {
            return false
        }
        return true
    }

    /**
     * The creator is left out of the hash; equal objects still get equal hashes because equals
     * checks every field used here.
     */
    override fun hashCode(): Int {
        var result = clazz.hashCode()
        result = 31 * result + columnId.hashCode()
        result = 31 * result + params.hashCode()
        return result
    }
}
