/*
 * Schedules a network-constrained CheckInstalledPackagesWorker job on the app-startup scope when
 * the configuration lists any packages to check.
 */
package ru.pelraro.setup.action

import ru.pelraro.dependencies.AppStartupScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.sync.CheckInstalledPackagesWorker
import ru.pelraro.march.internal.work.WorkRequest
import ru.pelraro.march.internal.work.WorkScheduler
import javax.inject.Inject

class InstalledPackagesCheckAppStartup @Inject constructor(
        private val configurationRepository: ConfigurationRepository,
        private val workScheduler: WorkScheduler,
        @AppStartupScope private val scope: CoroutineScope
) : AppStartup {

    override fun perform() {
        scope.launch {
            // An empty list schedules nothing; the list is read when the coroutine runs, not when
            // perform is called.
            if (configurationRepository.configuration.packagesToCheckInstalledApp.isNotEmpty()) {
                // The fixed unique id identifies this request; how a repeat request with the same
                // id is handled is up to WorkScheduler.
                val request = WorkRequest.Builder(CheckInstalledPackagesWorker::class.java, "CheckInstalledPackagesWorkerUniqueId")
                        .constraints(WorkRequest.Constraints.NETWORK)
                        .build()
                workScheduler.schedule(request)
            }
        }
    }

}
