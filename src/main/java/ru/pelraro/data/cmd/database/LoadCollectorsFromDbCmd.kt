/*
 * Loads every Collector row with no filter and returns them in one response. The command takes no
 * params, so null is passed to the base.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.entities.Collector

class LoadCollectorsFromDbCmd(context: Context?) : DatabaseCommandBase<Void, Collector, Long>(context, Collector::class.java, null) {
    public override fun request(dao: Dao<Collector, Long>): AsyncDbHandler.CommonResponse<Collector, Long> {
        return AsyncDbHandler.CommonResponse<Collector, Long>(dao.queryForAll(), 0, null, null, null, null)
    }
}
