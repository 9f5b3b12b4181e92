package ru.pelraro.filter.interactor

import ru.pelraro.filter.data.FiltersRepository

class DeleteFilterInteractorImpl(
    private val filtersRepository: FiltersRepository
) : DeleteFilterInteractor {

    /**
     * Passes the repository Result through unchanged.
     */
    override suspend fun deleteFilter(account: String, filterId: String): Result<Unit> {
        return filtersRepository.deleteFilter(account, filterId)
    }
}
