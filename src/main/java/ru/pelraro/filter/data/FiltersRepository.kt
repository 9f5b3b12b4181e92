package ru.pelraro.filter.data

import kotlinx.coroutines.flow.Flow

interface FiltersRepository {

    /**
     * Emissions may be null as well as a list, so collectors must handle null.
     */
    fun observeFilters(account: String): Flow<List<FilterDto>?>

    suspend fun refreshFilters(account: String)

    suspend fun saveFilters(account: String, filters: Array<String>)
}
