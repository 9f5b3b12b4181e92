/*
 * Replaces the stored aliases of one account with the list in params. It first deletes every Alias
 * row whose account equals the login, then creates each given alias in turn, logging every step.
 * It reports how many aliases were given.
 */
package ru.pelraro.data.cmd.database

import android.content.Context

import com.j256.ormlite.dao.Dao

import java.util.Arrays

import ru.pelraro.data.entities.Alias
import ru.pelraro.util.log.Log

class UpdateAliasesInDb(context: Context, data: Params) : DatabaseCommandBase<UpdateAliasesInDb.Params, Alias, Long>(context, Alias::class.java, data) {

    companion object {
        private val log =
            Log.getLog("UpdateAliasesInDb")
    }

    data class Params(
            val login: String,
            val aliasesForProfile: List<Alias>
    )

    override fun request(dao: Dao<Alias, Long>): AsyncDbHandler.CommonResponse<Alias, Long> {
        val allAliasesFromServer = params.aliasesForProfile
        log.d("Trying to update aliases for " + params.login + ", input data: " + Arrays.toString(allAliasesFromServer.toTypedArray()))
        /**
         * The delete runs before the inserts so that aliases missing from the new list disappear.
         * An empty list leaves the account with no aliases.
         */
        val deleteBuilder = dao.deleteBuilder()
        deleteBuilder.where().eq("account", params.login)
        val deleteResult = deleteBuilder.delete()
        log.d("Deleted $deleteResult rows, inserting new ones...")
        for (alias in allAliasesFromServer) {
            dao.create(alias)
            log.d("Inserted alias: " + alias.alias)
        }
        log.d("All aliases have been successfully inserted")
        /**
         * The result is the size of the input list, not a count of the rows that create reported.
         */
        return AsyncDbHandler.CommonResponse<Alias, Long>(allAliasesFromServer.size)
    }
}
