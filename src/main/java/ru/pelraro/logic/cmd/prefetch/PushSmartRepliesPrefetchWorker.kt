/*
 * Runs the smart-reply prefetch for one account as a background work job, the retry that
 * PrefetchSmartReplyCmd schedules. The account is read from the input data when the worker is
 * built. doWork waits for the data manager, awaits prefetchSmartReplies and maps its success or
 * failure to the matching work result.
 */
package ru.pelraro.logic.cmd.prefetch

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import javax.inject.Provider
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.DataManagerChecker
import ru.pelraro.march.internal.work.CustomWorkerParameters
import ru.pelraro.march.internal.work.WorkerParametersExtension
import ru.pelraro.kit.result.tools.Result as KitResult
import ru.pelraro.util.log.Log
import ru.pelraro.utils.SafetyDependenciesProvider

@HiltWorker
class PushSmartRepliesPrefetchWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted workerParameters: WorkerParameters,
    private val dataManager: Provider<DataManager>,
    private val provider: SafetyDependenciesProvider
) : CoroutineWorker(context, workerParameters) {

    private val account: String
    private val logger: Log = Log.getLog("PushSmartRepliesPrefetchWorker")

    init {
        // The account is read back through the same Params type that wrote it into the request
        // data, so both sides use one key.
        account = WorkerParametersExtension.toCustomWorkerParameters(workerParameters, Params()).account
    }

    override suspend fun doWork(): ListenableWorker.Result {
        logger.i("PushSmartRepliesPrefetchWorker doWork")
        val dataManager = provider.getDependency(this.dataManager)
        val dataManagerChecker = DataManagerChecker(dataManager)

        // The worker can start before the data manager is ready, so it waits before the
        // prefetch.
        dataManagerChecker.waitUntilInitialized()
        // The prefetch outcome is reduced to Success or Failure, and only these two branches are
        // handled.
        return when (dataManager.prefetchSmartReplies(account).await().asResult()) {
            is KitResult.Success -> {
                logger.i("PushSmartRepliesPrefetchWorker result success")
                ListenableWorker.Result.success()
            }
            is KitResult.Failure -> {
                logger.i("PushSmartRepliesPrefetchWorker result failure")
                // WorkManager does not retry a job that returns failure, so the job ends here
                // until a new prefetch schedules it again.
                ListenableWorker.Result.failure()
            }
        }
    }

    class Params : CustomWorkerParameters() {
        var account: String by string()
    }

    companion object
}
