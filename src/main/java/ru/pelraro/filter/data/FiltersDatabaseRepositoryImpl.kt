/*
 * Loads an account's filters from the database on the IO dispatcher and returns a Result instead
 * of throwing. A thrown exception and an error reported inside the command's response both become
 * a logged failure. A successful load with no list gives an empty list.
 */
package ru.pelraro.filter.data

import ru.pelraro.filter.di.DatabaseLogger
import dagger.hilt.android.qualifiers.ApplicationContext
import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.data.cmd.database.GetFiltersCommand
import ru.pelraro.data.entities.Filter
import ru.pelraro.kit.result.tools.Result
import ru.pelraro.util.log.Logger
import javax.inject.Inject

/**
 * Reads the stored filters with GetFiltersCommand on the arbiter's database executor.
 */
class FiltersDatabaseRepositoryImpl @Inject constructor(
    @DatabaseLogger private val logger: Logger,
    @ApplicationContext private val context: Context,
    private val arbiter: RequestArbiter
) : FiltersDatabaseRepository {

    override suspend fun loadFilters(account: String): Result<List<Filter>, Throwable> =
        withContext(Dispatchers.IO) {
            try {
                // getOrThrow throws when running the command fails; the catch below turns that
                // into a failure.
                val response = GetFiltersCommand(context, account).execute(arbiter).getOrThrow()
                val error = response.error
                // A command that ran can still carry its own error in the response.
                if (error != null) {
                    logger.e("Failed to load filters from database", error)
                    Result.failureWith(error)
                } else {
                    // A null list becomes an empty list, so success never carries null.
                    Result.successWith(response.list.orEmpty())
                }
            } catch (e: Exception) {
                logger.e("Failed to load filters from database", e)
                Result.failureWith(e)
            }
        }
}
