/*
 * Turns local notifications on or off for one sender in one account. When needMute is true, a
 * LocalNotificationFilter row for the account and sender pair is inserted or updated. When it is
 * false, the matching rows are deleted. Either way, the command returns a count of affected rows,
 * or wraps an SQLException in the response instead of throwing it.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import java.sql.SQLException
import ru.pelraro.data.entities.LocalNotificationFilter
import ru.pelraro.util.log.Log

class ChangeLocalNotificationFilterDbCmd(context: Context,
                                         params: Params) : DatabaseCommandBase<ChangeLocalNotificationFilterDbCmd.Params, LocalNotificationFilter, Int>(context, LocalNotificationFilter::class.java, params) {

    companion object {
        private val log = Log.getLog("ChangeLocalNotificationFilterDbCmd")
    }

    data class Params(
            val account: String,
            val sender: String,
            val needMute: Boolean
    )

    /**
     * Removes every row for the account and sender pair and returns how many were deleted, which
     * is 0 if none existed.
     */
    private fun deleteFilter(dao: Dao<LocalNotificationFilter, *>): Int {
        with(dao.deleteBuilder()) {
            where().eq("account", params.account)
                    .and()
                    .eq("sender", params.sender)
            return delete()
        }
    }

    private fun saveFilter(dao: Dao<LocalNotificationFilter, *>): Int {
        val filter = LocalNotificationFilter().apply {
            account = params.account
            senderName = params.sender
        }

        // If a row already exists for the pair, its id is copied so that createOrUpdate updates
        // that row instead of adding a duplicate. When queryForFirst finds nothing, the id stays
        // unset and a new row is created.
        dao.queryBuilder().where()
                .eq("account", params.account)
                .and()
                .eq("sender", params.sender)
                .queryForFirst()?.apply {
                    filter.generatedId = generatedId
                }
        // numLinesChanged counts the rows written by either the insert or the update.
        return dao.createOrUpdate(filter).numLinesChanged
    }

    override fun request(dao: Dao<LocalNotificationFilter, Int>): AsyncDbHandler.CommonResponse<LocalNotificationFilter, Int> {
        try {
            val result = if (params.needMute) {
                saveFilter(dao)
            } else {
                deleteFilter(dao)
            }
           return  AsyncDbHandler.CommonResponse(result)
        } catch (e: SQLException) {
            log.e("Unable to change notification filter with params $params", e)
            return AsyncDbHandler.CommonResponse(e)
        }
    }
}
