/*
 * Loads every LocalNotificationFilter row with no condition and wraps the list in a
 * CommonResponse; null is passed as params because the query uses none.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.entities.LocalNotificationFilter

class GetAllSenderFiltersDbCmd(context: Context) : DatabaseCommandBase<LoadLocalNotificationFiltersDbCmd.Params, LocalNotificationFilter, Int>(
    context, LocalNotificationFilter::class.java, null) {

    override fun request(dao: Dao<LocalNotificationFilter, Int>): AsyncDbHandler.CommonResponse<LocalNotificationFilter, Int> {
        return AsyncDbHandler.CommonResponse<LocalNotificationFilter, Int>(
            dao.queryBuilder().query())
    }

}
