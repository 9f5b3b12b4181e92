/*
 * Sets up, once, the table of online results and the native search index. It must run before
 * MailOfflineCache is used, because reading the lateinit fields earlier throws
 * UninitializedPropertyAccessException.
 */
package ru.pelraro.search.offlinecache

import com.j256.ormlite.dao.DaoManager
import com.j256.ormlite.table.TableUtils
import ru.pelraro.data.sqlitehelper.CustomSqliteConnectionSource
import ru.pelraro.search.offlinesearch.DBConfigCreator
import ru.pelraro.search.offlinesearch.MSInterop

object OfflineCache {

    internal lateinit var onlineResultInteractor: OnlineResultInteractor
    internal lateinit var mailEntityName: String

    fun initialize(dbPath: String, connectionSource: CustomSqliteConnectionSource,
                   entitiesInfo: List<DBConfigCreator.EntityInfo>,
                   mailEntityName: String) {
        this.mailEntityName = mailEntityName
        // The table is created before its DAO is built and before its description reaches
        // MSInterop.init.
        TableUtils.createTableIfNotExists(connectionSource, OnlineResultEntity::class.java)
        val onlineResultDao = DaoManager.createDao(connectionSource, OnlineResultEntity::class.java)
        onlineResultInteractor = OnlineResultInteractor(connectionSource, onlineResultDao, mailEntityName)
        // The index config combines this table's names with the host's entity descriptions.
        val config = DBConfigCreator.createConfig(OnlineResultEntity.getTableInfo(), entitiesInfo)
        MSInterop.init(dbPath, config)
    }
}
