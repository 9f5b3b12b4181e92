/*
 * Gives an account's filters held in memory, read without suspending.
 */
package ru.pelraro.filter.data

import ru.pelraro.data.entities.Filter

interface FiltersMemoryCacheRepository {

    fun getCachedFilters(account: String): List<Filter>
}
