/*
 * Deletes the referenced entity rows whose id column matches the given actions' ids, then deletes
 * those pending actions themselves, returning the sum of both counts.
 */
package ru.pelraro.data.cmd.database.sync.base

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.data.entities.sync.PendingSyncAction
import java.sql.SQLException

class DeleteSyncReferenceInfoCommand<D>(context: Context, pendingSyncActions: Set<PendingSyncAction>,
                                        clazz: Class<D>, private val columnId: String) :
        DatabaseCommandBase<Set<PendingSyncAction>, D, Int>(context, clazz, pendingSyncActions) {

    @Throws(SQLException::class)
    override fun request(dao: Dao<D, Int>): AsyncDbHandler.CommonResponse<D, Int> {
        var result = 0

        val deleteBuilder = dao.deleteBuilder()

        // The column is named by the caller, so it must be the column holding the values that
        // action ids refer to.
        deleteBuilder.where().`in`(columnId, params.map { it.actionId })
        result += deleteBuilder.delete()
        // Actions are removed only after their entity rows, in the same request.
        result += getDao<PendingSyncAction, Any>(PendingSyncAction::class.java).delete(params)

        return AsyncDbHandler.CommonResponse(result)
    }
}
