/*
 * Counts the PendingSyncAction rows whose login column equals the account given to the
 * constructor, which is passed on as the command's params, and returns that count in a
 * CommonResponse.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.entities.sync.PendingSyncAction

class CountPendingSyncActionsDbCmd(context: Context, account: String) : DatabaseCommandBase<String, PendingSyncAction, String>(context, PendingSyncAction::class.java, account) {

    override fun request(dao: Dao<PendingSyncAction, String>): AsyncDbHandler.CommonResponse<PendingSyncAction, String> {
        val value = dao.queryBuilder().where().eq("login", params).countOf().toInt()
        return AsyncDbHandler.CommonResponse(value)
    }
}
