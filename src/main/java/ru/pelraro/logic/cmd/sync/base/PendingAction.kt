package ru.pelraro.logic.cmd.sync.base

import android.content.Context
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command

/**
 * Pending action unit.
 */
interface PendingAction {
    /**
     * Creates the command that syncs the pending action.
     * Null value means that no action needs to be synced.
     */
    fun createSyncOperationCommand(context: Context, mailboxContext: MailboxContext): Command<*, *>?

    /**
     * Creates the command that clears the pending action records in the database.
     */
    fun createClearOperationCommand(context: Context): Command<*, *>
}
