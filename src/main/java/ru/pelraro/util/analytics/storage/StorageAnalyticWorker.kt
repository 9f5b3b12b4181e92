/*
 * Background work that waits for the data manager to finish initializing, then awaits its settings
 * load and reports the outcome to WorkManager as success or failure.
 */
package ru.pelraro.util.analytics.storage

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import javax.inject.Provider
import ru.pelraro.kit.result.tools.Result as KitResult
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.DataManagerChecker
import ru.pelraro.utils.SafetyDependenciesProvider

@HiltWorker
class StorageAnalyticWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted workerParameters: WorkerParameters,
    private val dataManager: Provider<DataManager>,
    private val provider: SafetyDependenciesProvider,
) : CoroutineWorker(context, workerParameters) {

    companion object {}

    override suspend fun doWork(): ListenableWorker.Result {
        val manager = provider.getDependency(dataManager)
        // Order matters: settingsFuture is awaited only after the checker reports that the manager
        // is initialized.
        DataManagerChecker(manager).waitUntilInitialized()

        // A failed settings load maps to failure rather than retry, so WorkManager does not rerun
        // this work on its own.
        return when (manager.settingsFuture.await().asResult()) {
            is KitResult.Success -> ListenableWorker.Result.success()
            is KitResult.Failure -> ListenableWorker.Result.failure()
        }
    }
}
