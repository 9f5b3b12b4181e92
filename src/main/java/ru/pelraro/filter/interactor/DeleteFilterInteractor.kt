package ru.pelraro.filter.interactor

interface DeleteFilterInteractor {

    /**
     * Failures come back in the Result rather than being thrown.
     */
    suspend fun deleteFilter(account: String, filterId: String): Result<Unit>

}
