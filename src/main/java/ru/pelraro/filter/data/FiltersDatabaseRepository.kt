package ru.pelraro.filter.data

interface FiltersDatabaseRepository {

    /**
     * Suspends while filters for the account load; it returns nothing.
     */
    suspend fun loadFilters(account: String)
}
