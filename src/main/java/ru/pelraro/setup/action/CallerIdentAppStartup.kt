/*
 * On a coroutine in the app-startup scope, either schedules periodic caller database updates or
 * starts caller identification, depending on configuration.
 */
package ru.pelraro.setup.action

import ru.pelraro.dependencies.AppStartupScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ru.pelraro.calleridentification.CallerIdentification
import ru.pelraro.calleridentification.CallerIdentificationConfig
import ru.pelraro.calleridentification.database.CallersDbUpdateScheduler
import javax.inject.Inject

class CallerIdentAppStartup @Inject constructor(
    private val dbUpdateScheduler: CallersDbUpdateScheduler,
    private val callerIdentification: CallerIdentification,
    private val config: CallerIdentificationConfig,
    @AppStartupScope private val scope: CoroutineScope
) : AppStartup {
    override fun perform() {
        // perform returns at once; the choice and its effects happen later, inside the launched
        // coroutine.
        scope.launch {
            // With notifications enabled, only the periodic update is scheduled and start is not
            // called; otherwise start runs and nothing is scheduled.
            if (config.isNotificationEnabled) {
                dbUpdateScheduler.schedulePeriodicUpdate(config.updatePeriod)
            } else {
                callerIdentification.start()
            }
        }
    }
}
