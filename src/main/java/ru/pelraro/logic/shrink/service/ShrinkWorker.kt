/*
 * Runs one shrink pass as a background coroutine worker. For periodic runs it checks whether it
 * started within the allowed window after the planned time; if it is late, it reports a missed run
 * and fails. Otherwise it asks ShrinkManager to schedule at the planned time. It then waits for
 * DataManager initialization and maps the result to success or failure. Each dependency is
 * resolved through SafetyDependenciesProvider when it is needed.
 */
package ru.pelraro.logic.shrink.service

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.text.DateFormat
import javax.inject.Provider
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.DataManagerChecker
import ru.pelraro.march.internal.work.CustomWorkerParameters
import ru.pelraro.march.internal.work.WorkerParametersExtension
import ru.pelraro.util.log.Log
import ru.pelraro.utils.SafetyDependenciesProvider
import ru.pelraro.utils.TimeProvider

@HiltWorker
class ShrinkWorker @AssistedInject constructor(
        @Assisted private val context: Context,
        @Assisted workerParameters: WorkerParameters,
        private val dataManager: Provider<DataManager>,
        private val analytics: Provider<MailAppAnalytics>,
        private val configurationRepository: Provider<ConfigurationRepository>,
        private val shrinkManager: Provider<ShrinkManager>,
        private val timeProvider: Provider<TimeProvider>,
        private val provider: SafetyDependenciesProvider
) : CoroutineWorker(context, workerParameters) {
    companion object {
        private val log = Log.getLog("ShrinkWorker")
    }

    /**
     * Reads the periodic flag, planned start time and flex window from the worker's parameters
     * through the Params delegates.
     */
    private val params = WorkerParametersExtension.toCustomWorkerParameters(workerParameters, Params())

    override suspend fun doWork(): Result {
        val configurationRepository: ConfigurationRepository = provider
                .getDependency(this.configurationRepository)
        // Read once; this flag gates the start, success and error reports, while the missed-run
        // report below is sent regardless of it.
        val isNeedSendAnalytics = configurationRepository.configuration.needSendAnalytics
        if (isNeedSendAnalytics) {
            provider.getDependency(analytics).workerStarted("ShrinkWorker")
        }
        val needPeriodicRepeat = params.needPeriodicRepeat
        val startTime = params.plannedStartTime

        val timeFlex = params.timeFlex
        log.d("Is periodic = $needPeriodicRepeat")
        if (needPeriodicRepeat) {
            log.d("Planned start time: ${DateFormat.getInstance().format(startTime)}")
            // timeFlex is in minutes and is multiplied as Long. For example, startTime 1_000_000
            // ms with timeFlex 5 gives a deadline of 1_300_000 ms; any later run fails.
            if (provider.getDependency(timeProvider).currentTimeMillis > (startTime + timeFlex * 60000L)) {
                log.d("ShrinkWorker not started, planned time expired")
                val mailAppAnalytics = provider.getDependency(analytics)
                mailAppAnalytics.sendStartedMissedWorker()
                return Result.failure()
            }
            // Scheduling happens before data initialization, so it still takes place if
            // initialization later fails.
            provider.getDependency(shrinkManager).scheduleAt(startTime)
        }
        val dataManager = provider.getDependency(this.dataManager)
        val checker = DataManagerChecker(dataManager)
        // Waits until the checker sees DataManager initialized, then awaits initFuture and
        // converts its value into a kit Result.
        checker.waitUntilInitialized()
        val initExecutionResult = dataManager.initFuture.await().asResult()
        return when (initExecutionResult) {
            is ru.pelraro.kit.result.tools.Result.Success -> {
                if (!isNeedSendAnalytics) {
                    return Result.success()
                }
                val mailAppAnalytics = provider.getDependency<MailAppAnalytics>(analytics)
                mailAppAnalytics.workerSuccess("ShrinkWorker")
                Result.success()
            }
            is ru.pelraro.kit.result.tools.Result.Failure -> {
                if (isNeedSendAnalytics) {
                    val mailAppAnalytics = provider.getDependency<MailAppAnalytics>(analytics)
                    // The message is only passed when the error is a Throwable; otherwise null is
                    // reported.
                    mailAppAnalytics.workerError("ShrinkWorker", (initExecutionResult.error as? Throwable)?.localizedMessage)
                }
                Result.failure()
            }
        }
    }

    /**
     * Each property is backed by a typed delegate from CustomWorkerParameters.
     */
    class Params : CustomWorkerParameters() {
        var needPeriodicRepeat by boolean()
        var plannedStartTime by long()
        var timeFlex by integer()
    }
}
