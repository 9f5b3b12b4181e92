/*
 * Replaces the stored collectors of one login with the given list. It deletes all Collector rows
 * whose account matches the login, then creates each new collector one by one, logging the input,
 * the deleted count and each email. It returns the number of collectors supplied.
 */
package ru.pelraro.data.cmd.database

import android.content.Context

import com.j256.ormlite.dao.Dao

import ru.pelraro.data.entities.Collector
import ru.pelraro.util.log.Log

class UpdateCollectorsInDb(context: Context, data: Params) : DatabaseCommandBase<UpdateCollectorsInDb.Params, Collector, Long>(context, Collector::class.java, data) {

    companion object {
        private val log =
            Log.getLog("UpdateCollectorsInDb")
    }

    data class Params(
            val login: String,
            val collectors: List<Collector>
    )

    override fun request(dao: Dao<Collector, Long>): AsyncDbHandler.CommonResponse<Collector, Long> {
        val allCollectorsFromServer = params.collectors
        log.d("Trying to update collectors for " + params.login + ", input data: " + allCollectorsFromServer.toTypedArray().contentToString())
        val deleteBuilder = dao.deleteBuilder()
        /**
         * Only this login's rows are removed, so other accounts' collectors stay untouched.
         */
        deleteBuilder.where().eq("account", params.login)
        val deleteResult = deleteBuilder.delete()
        log.d("Deleted $deleteResult rows, inserting new ones...")
        for (collector in allCollectorsFromServer) {
            dao.create(collector)
            log.d("Inserted collector: " + collector.email)
        }
        log.d("All collectors have been successfully inserted")
        /**
         * The size of the supplied list is returned, not the sum of create results. An empty list
         * returns zero after clearing the account.
         */
        return AsyncDbHandler.CommonResponse<Collector, Long>(allCollectorsFromServer.size)
    }
}
