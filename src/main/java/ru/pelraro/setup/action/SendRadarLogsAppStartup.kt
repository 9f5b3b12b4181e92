/*
 * Schedules a network-constrained SendRadarLogsWorker job on the app-startup scope when radar
 * stats are enabled.
 */
package ru.pelraro.setup.action

import ru.pelraro.dependencies.AppStartupScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.sync.SendRadarLogsWorker
import ru.pelraro.march.internal.work.WorkRequest
import ru.pelraro.march.internal.work.WorkScheduler
import javax.inject.Inject

class SendRadarLogsAppStartup @Inject constructor(
        configurationRepository: ConfigurationRepository,
        private val workScheduler: WorkScheduler,
        @AppStartupScope private val scope: CoroutineScope
) : AppStartup {

    /**
     * The flag is read once, at construction, so a configuration change after injection does not
     * affect what perform does.
     */
    private val radarStatsEnabled = configurationRepository.configuration.isRadarStatsEnabled

    override fun perform() {
        scope.launch {
            // When disabled, the coroutine returns without building or scheduling any request.
            if (!radarStatsEnabled) {
                return@launch
            }
            // The fixed unique id identifies this request to WorkScheduler, and the job is
            // constrained to run only with network available.
            val request = WorkRequest.Builder(SendRadarLogsWorker::class.java, "SendRadarLogsWorkerUniqueId")
                    .constraints(WorkRequest.Constraints.NETWORK)
                    .build()
            workScheduler.schedule(request)
        }
    }

}
