/*
 * Deletes one filter by wrapping its id in a one-element array for the repository's delete call,
 * and passes the repository's result back unchanged.
 */
package ru.pelraro.filter.interactor

import ru.pelraro.filter.data.FiltersRepository
import ru.pelraro.kit.result.tools.Result
import ru.pelraro.logic.content.CommonError
import javax.inject.Inject

class DeleteFilterInteractorImpl @Inject constructor(
    private val filtersRepository: FiltersRepository
) : DeleteFilterInteractor {

    override suspend fun deleteFilter(account: String, filterId: String): Result<Unit, CommonError> {
        return filtersRepository.deleteFilter(account, arrayOf(filterId))
    }
}
