/*
 * Deletes the snooze-change sync records for one message of one login and returns the ORMLite
 * delete count in the response.
 */
package ru.pelraro.data.cmd.database.reminder

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.data.entities.ChangeSnoozeSyncInfo

class RemoveChangeSnoozeSyncInfoCommand(
    context: Context,
    params: Params
) : DatabaseCommandBase<RemoveChangeSnoozeSyncInfoCommand.Params, ChangeSnoozeSyncInfo, Int>(
    context,
    ChangeSnoozeSyncInfo::class.java, params
) {
    override fun request(dao: Dao<ChangeSnoozeSyncInfo, Int>): AsyncDbHandler.CommonResponse<ChangeSnoozeSyncInfo, Int> = with(params) {
        val deleteBuilder = dao.deleteBuilder()
        // The two conditions are joined with and(), so only rows for this login and message id are
        // removed, and a count of 0 means none matched.
        deleteBuilder.where().eq("login", login).and().eq("message_id", mailId)
        val res = deleteBuilder.delete()
        AsyncDbHandler.CommonResponse(res)
    }

    data class Params(val login: String, val mailId: String)
}
