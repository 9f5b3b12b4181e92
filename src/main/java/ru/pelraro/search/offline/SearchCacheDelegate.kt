/*
 * Initializes the shared OfflineCache with the provider's database name and connection source. The
 * mail entity's converted config is the only entry in the entity list, and its name is passed as
 * the mail entity name.
 */
package ru.pelraro.search.offline

import ru.pelraro.search.offline.configurator.DatabaseProvider
import ru.pelraro.search.offline.data.EntityInfo
import ru.pelraro.search.offlinecache.OfflineCache

object SearchCacheDelegate {

    fun cacheEntity(databaseProvider: DatabaseProvider, mailEntityInfo: EntityInfo) {
        OfflineCache.initialize(
            dbPath = databaseProvider.databaseName,
            connectionSource = databaseProvider.connectionSource,
            entitiesInfo = listOf(mailEntityInfo.toDbEntityInfo()),
            mailEntityName = mailEntityInfo.entityName
        )
    }
}
