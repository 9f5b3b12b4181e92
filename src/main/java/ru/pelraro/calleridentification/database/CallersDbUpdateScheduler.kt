/*
 * Injected with a work scheduler and a state handler; exposes one method taking a period in hours.
 */
package ru.pelraro.calleridentification.database

import javax.inject.Inject
import ru.pelraro.march.internal.work.WorkScheduler

class CallersDbUpdateScheduler @Inject constructor(
    private val workScheduler: WorkScheduler,
    private val dbStateHandler: CallersDbStateHandler
) {
    fun schedulePeriodicUpdate(periodInHours: Int) {
    }
}
