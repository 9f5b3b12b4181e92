/*
 * Looks up one snooze-change sync record by its id column and returns it with a count of 1 when
 * found or 0 when not.
 */
package ru.pelraro.data.cmd.database.reminder

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.data.entities.ChangeSnoozeSyncInfo

class SelectChangeSnoozeSyncInfoCommand(
    context: Context,
    params: Int?
) : DatabaseCommandBase<Int, ChangeSnoozeSyncInfo, Int>(
    context,
    ChangeSnoozeSyncInfo::class.java, params
) {
    override fun request(dao: Dao<ChangeSnoozeSyncInfo, Int>): AsyncDbHandler.CommonResponse<ChangeSnoozeSyncInfo, Int> {
        // queryForFirst gives null when no row matches, and the nullable cast keeps that null so
        // the count below reports 0.
        val info = dao.queryBuilder().where().eq("id", params).queryForFirst() as ChangeSnoozeSyncInfo?
        return AsyncDbHandler.CommonResponse(info, if (info != null) 1 else 0)
    }
}
