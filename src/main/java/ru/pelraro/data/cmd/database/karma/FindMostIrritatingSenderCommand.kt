/*
 * Finds the sender with the largest summed delete weight for an account since a given date, if
 * that sum reaches a minimum. The SQL groups delete actions by sender and keeps only the top row,
 * which becomes a KarmaState built from the sender and max(mail) columns, or null when no sender
 * qualifies.
 */
package ru.pelraro.data.cmd.database.karma

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.logic.karma.DeleteActionEntity
import ru.pelraro.logic.karma.KarmaManager

class FindMostIrritatingSenderCommand(context: Context, params: Params) :
    DatabaseCommandBase<FindMostIrritatingSenderCommand.Params, DeleteActionEntity, String>(
        context,
        DeleteActionEntity::class.java,
        params
    ) {
    data class Params(val account: String, val sinceDate: Long, val minDeleteAmount: Int)

    override fun request(dao: Dao<DeleteActionEntity, String>): AsyncDbHandler.CommonResponse<DeleteActionEntity, String> {
        val query = "select sender," +
                " max(mail)," +
                " sum(weight) as amount" +
                " from delete_action" +
                " where delete_date >= ?" +
                " and account = ?" +
                " group by sender" +
                " having amount >= ${params.minDeleteAmount}" +
                " order by amount desc limit 1;"
        val result = dao.queryRaw(
            query,
            params.sinceDate.toString(),
            params.account
        ).firstResult?.let { KarmaManager.KarmaState(it[0], it[1]) }
        return AsyncDbHandler.CommonResponse(result)
    }
}
