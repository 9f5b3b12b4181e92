/*
 * Runs a WorkManager coroutine job that hands a bundle of sync data to the data manager and
 * reports the outcome. The bundle is read from the input data when the worker is built; doWork
 * gets the data manager, waits for its initialization check, processes the bundle and turns the
 * result into success or failure.
 */
package ru.pelraro.logic.sync

import android.content.Context
import android.os.Bundle
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import javax.inject.Provider
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.DataManagerChecker
import ru.pelraro.march.internal.work.CustomWorkerParameters
import ru.pelraro.march.internal.work.WorkerParametersExtension
import ru.pelraro.utils.SafetyDependenciesProvider
import ru.pelraro.utils.serialization.SerializableBundle

@HiltWorker
class OfflineSyncWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted workerParameters: WorkerParameters,
    private val dataManager: Provider<DataManager>,
    private val analytics: Provider<MailAppAnalytics>,
    private val provider: SafetyDependenciesProvider,
) : CoroutineWorker(context, workerParameters) {

    class Params : CustomWorkerParameters() {
        var extra: SerializableBundle? by serializable()
    }

    /**
     * If the input data has no extra, the !! throws here, while the worker is being built and
     * before doWork runs.
     */
    private val extras: Bundle =
        WorkerParametersExtension.toCustomWorkerParameters(workerParameters, Params()).extra!!.value()

    override suspend fun doWork(): ListenableWorker.Result {
        // run makes the object returned by the provider the receiver, so the initialization check
        // and processSyncBundle both act on it.
        return provider.getDependency(dataManager).run {
            DataManagerChecker(this).waitUntilInitialized()
            // Only success or failure is returned, never retry, so a failed bundle is not
            // rescheduled by this worker.
            processSyncBundle(extras).await().asResult().run {
                when (this) {
                    is ru.pelraro.kit.result.tools.Result.Success<*, *> -> ListenableWorker.Result.success()
                    is ru.pelraro.kit.result.tools.Result.Failure<*, *> -> ListenableWorker.Result.failure()
                }
            }
        }
    }

    companion object
}
