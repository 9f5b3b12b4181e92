/*
 * Caches online search hits locally through ORMLite: saveResults stores one row per mail letter
 * tagged with the query, and clear empties the entire table.
 */
package ru.pelraro.search.offlinecache

import com.j256.ormlite.dao.Dao
import com.j256.ormlite.table.TableUtils
import ru.pelraro.search.metasearch.data.model.SearchResult
import ru.pelraro.data.sqlitehelper.CustomSqliteConnectionSource

public class OnlineResultInteractor(private val connectionSource: CustomSqliteConnectionSource, private val onlineResultDao: Dao<OnlineResultEntity, *>, private val mailEntityName: String) {

    public fun clear() {
        TableUtils.clearTable(connectionSource, OnlineResultEntity::class.java)
    }


    public fun saveResults(query: String, result: List<SearchResult.MailLetter>) {
        // All rows go in one batch create call, and an empty result list stores nothing.
        onlineResultDao.create(result.map {
            OnlineResultEntity(
                    query,
                    it.id,
                    mailEntityName)
        })
    }

}
