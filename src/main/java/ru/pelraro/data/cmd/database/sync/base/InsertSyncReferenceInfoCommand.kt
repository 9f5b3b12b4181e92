/*
 * Inserts a copy of the given entity into its table and returns both the stored copy and the row
 * count.
 */
package ru.pelraro.data.cmd.database.sync.base

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.cache.Copyable
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import java.sql.SQLException

class InsertSyncReferenceInfoCommand<D : Copyable<D>>(context: Context, params: D, clazz: Class<D>) :
        DatabaseCommandBase<D, D, Int>(context, clazz, params) {

    @Throws(SQLException::class)
    override fun request(dao: Dao<D, Int>): AsyncDbHandler.CommonResponse<D, Int> {
        // Creating the copy means any generated id the DAO writes back lands on the copy, not on
        // params.
        val copy = params.copy()
        val result = dao.create(copy)

        return AsyncDbHandler.CommonResponse(copy, result)
    }
}
