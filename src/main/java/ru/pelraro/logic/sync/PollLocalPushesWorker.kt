/*
 * Runs a WorkManager coroutine job that polls for local pushes once the data manager is ready.
 * doWork gets the data manager, waits for it, finds the request arbiter, runs the poll command
 * through it, and reports the awaited result.
 */
package ru.pelraro.logic.sync

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import javax.inject.Provider
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.DataManagerChecker
import ru.pelraro.utils.Locator
import ru.pelraro.utils.SafetyDependenciesProvider

@HiltWorker
class PollLocalPushesWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted workerParameters: WorkerParameters,
    private val dataManager: Provider<DataManager>,
    private val provider: SafetyDependenciesProvider
) : CoroutineWorker(context, workerParameters) {

    override suspend fun doWork(): ListenableWorker.Result {
        return provider.getDependency(dataManager).run {
            // Suspends until DataManager is initialized, so the polling never runs on an
            // uninitialized instance.
            DataManagerChecker(this).waitUntilInitialized()
            // The arbiter is looked up on each run, from the application context rather than the
            // worker context.
            val arbiter = Locator.locate(applicationContext, RequestArbiter::class.java)
            // The command's future is awaited, so the worker finishes only after polling ends;
            // Success maps to success, Failure to failure, and no retry is ever requested.
            PollLocalPushesCommand(applicationContext).execute(arbiter).await().asResult().run {
                when (this) {
                    is ru.pelraro.kit.result.tools.Result.Success<*, *> -> ListenableWorker.Result.success()
                    is ru.pelraro.kit.result.tools.Result.Failure<*, *> -> ListenableWorker.Result.failure()
                }
            }
        }
    }

    companion object
}
