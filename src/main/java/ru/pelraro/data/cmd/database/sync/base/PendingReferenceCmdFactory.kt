/*
 * Builds the insert or delete database commands used for pending sync reference data.
 */
package ru.pelraro.data.cmd.database.sync.base

import android.content.Context
import ru.pelraro.data.cache.Copyable
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.data.entities.sync.PendingSyncAction

class PendingReferenceCmdFactory {
    companion object {
        @JvmStatic
        fun <D : Copyable<D>> create(context: Context, params: D): DatabaseCommandBase<*, *, *> {
            // Same as createInsertCommand.
            return createInsertCommand(context, params)
        }

        fun createDeleteCommand(context: Context, pendingSyncActions: Set<PendingSyncAction>, clazz: Class<*>, columnId: String): DatabaseCommandBase<*, *, *> {
            // The entity type of the command is taken from clazz, with the id column given by
            // name.
            return DeleteSyncReferenceInfoCommand(context, pendingSyncActions, clazz, columnId)
        }

        fun <D : Copyable<D>> createInsertCommand(context: Context, params: D): DatabaseCommandBase<*, *, *> {
            // The runtime class of params picks the table, so a subclass instance maps to the
            // subclass's table.
            return InsertSyncReferenceInfoCommand(context, params, params.javaClass)
        }
    }
}
