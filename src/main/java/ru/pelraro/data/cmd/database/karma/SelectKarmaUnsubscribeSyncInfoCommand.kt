/*
 * Fetches the unsubscribe sync info row whose id equals the given parameter. It returns that row
 * with a count of 1, or null with a count of 0 when nothing matches, so callers can tell a missing
 * row from the count alone.
 */
package ru.pelraro.data.cmd.database.karma

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.data.entities.KarmaUnsubscribeInfo

class SelectKarmaUnsubscribeSyncInfoCommand(context: Context, params: Int?) :
    DatabaseCommandBase<Int?, KarmaUnsubscribeInfo, Int>(context, KarmaUnsubscribeInfo::class.java, params) {

    override fun request(dao: Dao<KarmaUnsubscribeInfo, Int>): AsyncDbHandler.CommonResponse<KarmaUnsubscribeInfo, Int> {
        val result = dao.queryBuilder().where()
            .eq("id", params)
            .queryForFirst() as KarmaUnsubscribeInfo?
        return AsyncDbHandler.CommonResponse(result, if (result == null) 0 else 1)
    }

}
