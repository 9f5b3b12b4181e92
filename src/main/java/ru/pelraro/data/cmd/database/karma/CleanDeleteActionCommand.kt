/*
 * Removes the stored delete actions for a list of senders within one account and reports how many
 * rows were deleted. Each sender gets its own delete statement from a fresh builder, and the
 * per-sender counts are summed into the response.
 */
package ru.pelraro.data.cmd.database.karma

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.logic.karma.DeleteActionEntity

class CleanDeleteActionCommand(context: Context, params: DeleteActionParams) :
    DatabaseCommandBase<CleanDeleteActionCommand.DeleteActionParams, DeleteActionEntity, String>(
        context,
        DeleteActionEntity::class.java,
        params
    ) {

    data class DeleteActionParams(val account: String, val senders: List<String>)

    override fun request(dao: Dao<DeleteActionEntity, String>): AsyncDbHandler.CommonResponse<DeleteActionEntity, String> {
        /**
         * An empty sender list runs no statement and yields a count of zero.
         */
        val deletedRows = params.senders.sumOf {
            val deleteBuilder = dao.deleteBuilder()
            deleteBuilder.where()
                .eq("sender", it)
                .and()
                .eq("account", params.account)
            deleteBuilder.delete()
        }
        return AsyncDbHandler.CommonResponse(deletedRows)
    }
}
