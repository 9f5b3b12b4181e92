package ru.pelraro.filter.data

import kotlinx.coroutines.flow.Flow
import ru.pelraro.data.entities.Filter
import ru.pelraro.kit.result.tools.Result
import ru.pelraro.logic.content.CommonError

interface FiltersRepository {

    /**
     * Loads the account's filters from the server; the list itself arrives through getFilters.
     */
    suspend fun requestFilters(account: String): Result<Unit, CommonError>

    /**
     * Emits the cached filters first, then again on every change; it never completes by itself.
     */
    fun getFilters(account: String): Flow<List<Filter>>

    suspend fun deleteFilter(account: String, filters: Array<String>): Result<Unit, CommonError>
}
