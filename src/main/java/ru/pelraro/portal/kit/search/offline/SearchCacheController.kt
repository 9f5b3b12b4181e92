/*
 * Starts caching of mail entities for offline search, but only when the search config enables
 * offline mail search.
 */
package ru.pelraro.portal.kit.search.offline

import android.content.Context
import ru.pelraro.logic.search.SearchConfig
import ru.pelraro.search.offline.SearchCacheDelegate

object SearchCacheController {

    @JvmStatic
    fun initialize(context: Context) {
        // When the feature is off, nothing is cached and no provider is created.
        if (SearchConfig.getInstance(context).isMailOfflineSearchEnabled()) {

            val entityCacher = SearchCacheDelegate
            val databaseProvider = DatabaseProviderImpl(context)
            val entityInfo = MailMessageEntityInfoProvider().getEntityInfo()

            // The database provider and entity info are new instances, separate from those the
            // configurator hands out.
            entityCacher.cacheEntity(databaseProvider, entityInfo)
        }
    }
}
