/*
 * Contract for the filters settings logic; requestFilters' error type is AuthInfo, so callers only
 * ever see authentication problems, never other load errors.
 */
package ru.pelraro.filter.interactor

import kotlinx.coroutines.flow.Flow
import ru.pelraro.auth.consumer.AuthInfo
import ru.pelraro.data.entities.Filter
import ru.pelraro.kit.result.tools.Result

interface FiltersSettingsInteractor {

    suspend fun requestFilters(account: String): Result<Unit, AuthInfo>

    fun isThreadViewEnabled(account: String): Boolean

    fun requestContactsSync()

    fun observeFilters(account: String): Flow<List<Filter>>
}
