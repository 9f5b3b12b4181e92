package ru.pelraro.filter.data

interface FiltersMemoryCacheRepository {

    /**
     * Reads one account's filters from memory; the list is never null.
     */
    fun getCachedFilters(account: String): List<FilterDto>
}
