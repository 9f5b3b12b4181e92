package ru.pelraro.filter.data

import ru.pelraro.data.entities.Filter
import ru.pelraro.kit.result.tools.Result

interface FiltersDatabaseRepository {

    /**
     * Reads the account's filters stored in the database; a failed read comes back as Failure.
     */
    suspend fun loadFilters(account: String): Result<List<Filter>, Throwable>
}
