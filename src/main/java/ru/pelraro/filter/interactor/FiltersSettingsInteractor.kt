package ru.pelraro.filter.interactor

import kotlinx.coroutines.flow.Flow
import ru.pelraro.filter.data.FilterDto
import ru.pelraro.kit.result.tools.Result

interface FiltersSettingsInteractor {

    /**
     * Success carries no data; filters are delivered through observeFilters.
     */
    suspend fun requestFilters(account: String): Result<Unit>

    fun isThreadViewEnabled(account: String): Boolean

    fun requestContactsSync()

    fun observeFilters(account: String): Flow<List<FilterDto>>
}
