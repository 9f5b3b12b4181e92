/*
 * Background WorkManager job that Hilt builds with assisted injection. The context and parameters
 * come from WorkManager, and the rest come from injected providers. doWork reads the package list
 * from the configuration. It waits on DataManagerChecker before it uses the data manager, then
 * calls getFoldersFuture with that list and suspends until the future completes. The kit result is
 * mapped to the worker outcome: Success becomes success and Failure becomes failure, so the job is
 * never retried.
 */
package ru.pelraro.logic.sync

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import javax.inject.Provider
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.DataManagerChecker
import ru.pelraro.utils.SafetyDependenciesProvider
import ru.pelraro.kit.result.tools.Result as KitResult

@HiltWorker
class CheckInstalledPackagesWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted workerParameters: WorkerParameters,
    private val dataManagerProvider: Provider<DataManager>,
    private val configurationRepositoryProvider: Provider<ConfigurationRepository>,
    private val analyticsProvider: Provider<MailAppAnalytics>,
    private val safetyDependencies: SafetyDependenciesProvider
): CoroutineWorker(context, workerParameters) {

    companion object {}

    override suspend fun doWork(): Result {
        // Dependencies are resolved through safetyDependencies instead of calling the providers
        // directly.
        val configurationRepository = safetyDependencies.getDependency(configurationRepositoryProvider)
        val packagesToCheck = configurationRepository.configuration.packagesToCheckInstalledApp
        val dataManager = safetyDependencies.getDependency(dataManagerProvider)
        val dataManagerChecker = DataManagerChecker(dataManager)
        // Called before the data manager is used, so the request below is issued only after this
        // call returns.
        dataManagerChecker.waitUntilInitialized()
        val future = dataManager.getFoldersFuture(packagesToCheck)
        // The when covers both result kinds, so each finished future gives a definite worker
        // result.
        return future.await().asResult().let { result ->
            when (result) {
                is KitResult.Success -> Result.success()
                is KitResult.Failure -> Result.failure()
            }
        }
    }
}
