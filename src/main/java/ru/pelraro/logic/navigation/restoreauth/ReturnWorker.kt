/*
 * Background work that shows the restore-auth notification for the stored return params when the
 * restore-auth flow is enabled in configuration. It reads the scheduling time from its custom
 * worker parameters and reports the seconds elapsed since then. It fails when no params are
 * stored.
 */
package ru.pelraro.logic.navigation.restoreauth

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import javax.inject.Provider
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.march.internal.work.CustomWorkerParameters
import ru.pelraro.march.internal.work.WorkerParametersExtension
import ru.pelraro.util.push.NotificationHandler
import ru.pelraro.utils.Locator
import ru.pelraro.utils.SafetyDependenciesProvider

@HiltWorker
internal class ReturnWorker @AssistedInject constructor(@Assisted context: Context, @Assisted workerParameters: WorkerParameters,
                                                        private val configurationRepository: Provider<ConfigurationRepository>,
                                                        private val provider: SafetyDependenciesProvider)
    : CoroutineWorker(context, workerParameters) {

    class Params : CustomWorkerParameters() {
        var timeScheduledMillis by long()
    }

    companion object {}

    /**
     * Evaluated once, when the worker is constructed, before doWork runs.
     */
    private val scheduledTimeMillis =
            (WorkerParametersExtension.toCustomWorkerParameters(workerParameters, Params()) as Params).timeScheduledMillis

    override suspend fun doWork(): Result {
        val configurationRepository = provider.getDependency(configurationRepository)
        val isEnabled = configurationRepository.configuration.restoreAuthFlowConfig.isEnabled
        // Integer seconds: scheduled at 1000000 ms and run at 1061500 ms gives 61.
        val delay = (System.currentTimeMillis() - scheduledTimeMillis) / 1000
        // Missing params end the work as a failure even when the flow is disabled, because the
        // configuration is read before this check.
        val returnParams = Locator
                .locate(applicationContext, ReturnParamsStoreFactory::class.java)
                .create()
                .params
                ?: return Result.failure()
        // When the flow is disabled, the work still succeeds, only without a notification.
        if (isEnabled) {
            NotificationHandler.from(applicationContext)
                    .showRestoreAuthFlowNotification(delay, returnParams)
        }
        return Result.success()
    }
}
