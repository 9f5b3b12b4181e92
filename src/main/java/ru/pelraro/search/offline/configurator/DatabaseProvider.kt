/*
 * Supplies the database name and SQLite connection that OfflineCache initialization uses.
 */
package ru.pelraro.search.offline.configurator

import ru.pelraro.data.sqlitehelper.CustomSqliteConnectionSource

interface DatabaseProvider {

    val databaseName: String
    val connectionSource: CustomSqliteConnectionSource
}
