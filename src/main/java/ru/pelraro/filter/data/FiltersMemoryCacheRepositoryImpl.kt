/*
 * Selects the account on the shared FiltersCache, then reads all its entries, so the two calls
 * must run in this order.
 */
package ru.pelraro.filter.data

import ru.pelraro.data.cache.FiltersCache
import ru.pelraro.data.entities.Filter
import javax.inject.Inject

class FiltersMemoryCacheRepositoryImpl @Inject constructor(private val cache: FiltersCache) : FiltersMemoryCacheRepository {
    override fun getCachedFilters(account: String): List<Filter> {
        cache.setAccountName(account)
        return cache.all
    }
}
