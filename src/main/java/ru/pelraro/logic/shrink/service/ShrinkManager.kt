/*
 * Plans, persists and checks when a background shrink job runs, all under the single unique work
 * id "ShrinkWorkerUniqueId". checkSchedule is the entry point. It stops work when the user setting
 * is off, re-plans when the remote config differs from the snapshot in storage, and treats a start
 * whose grace period has passed as missed. buildWorkRequest computes the next start from a base
 * time and moves it to startHour when it lands outside the allowed hour window. It then stores
 * that time so a later checkSchedule can compare against it. Storage is the only state that
 * persists between calls.
 */
package ru.pelraro.logic.shrink.service

import java.text.DateFormat
import java.util.Calendar
import java.util.concurrent.TimeUnit
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.Configuration
import ru.pelraro.march.internal.work.WorkRequest
import ru.pelraro.march.internal.work.WorkScheduler
import ru.pelraro.util.log.Log
import ru.pelraro.utils.TimeProvider

class ShrinkManager(
    private val workScheduler: WorkScheduler,
    private val analytics: MailAppAnalytics,
    private val storage: ShrinkManagerStorage,
    private val shrinkConfig: Configuration.ShrinkConfig,
    private val timeProvider: TimeProvider,
) {

    private fun cancelWorker() {
        workScheduler.cancelById("ShrinkWorkerUniqueId")
        log.d("Worker is cancelled")
    }

    /**
     * Read-modify-write on storage; returns the new count so the caller can compare it with the
     * limit.
     */
    private fun incrementMissedStarts(): Int {
        val missedStarts = storage.missedStarts + 1
        storage.missedStarts = missedStarts
        return missedStarts
    }

    /**
     * Uses the default time zone. For example, at 14:30 with startHour 10, today's 10:00 is not
     * later, so the result is tomorrow 10:00. At exactly 10:00:00.000 the times are equal, so it
     * also rolls to tomorrow.
     */
    private fun nextStartTime(currentTime: Long, startHour: Int): Long {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = currentTime
        calendar.set(Calendar.HOUR_OF_DAY, startHour)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        val nextTime = calendar.timeInMillis

        return if (currentTime < nextTime) {
            nextTime
        } else {
            nextTime + 24 * 60 * 60 * 1000 // на следующий день
        }
    }

    /**
     * Example with a 60-minute period and a 22–6 window: from 5:30 the planned time is 6:30. Hour
     * 6 is outside the window because endHour is exclusive, so the start moves to 22:00 that day.
     */
    private fun planNextStart(currentTime: Long, timePeriodMs: Long, startHour: Int, endHour: Int): Long {
        val calendar = Calendar.getInstance()
        val plannedTime = currentTime + timePeriodMs

        calendar.timeInMillis = plannedTime
        val plannedHour = calendar.get(Calendar.HOUR_OF_DAY)

        return if (isHourInWindow(plannedHour, startHour, endHour)) {
            plannedTime
        } else {
            // Если выпали на время вне окна, переносим на startHour
            nextStartTime(plannedTime, startHour)
        }
    }

    /**
     * The report fires only when the count strictly exceeds maxMissedStarts, and then the counter
     * resets. Rescheduling from the current time happens in every case.
     */
    private fun handleMissedStart() {
        val missed = incrementMissedStarts()
        log.d("Shrink missed $missed starts")
        if (missed > shrinkConfig.maxMissedStarts) {

            val workerState = workScheduler
                .getWorkInfosForUniqueWork("ShrinkWorkerUniqueId")
                .joinToString(transform = { it.state.toString() })

            analytics.sendShrinkMissedStarts(missed, workerState)
            storage.missedStarts = 0
        }
        scheduleAt()
    }

    /**
     * Compares the live config with the snapshot written by saveConfig; a difference in any of the
     * six fields counts as a change.
     */
    private fun isConfigChanged(): Boolean {
        return shrinkConfig.isEnabled != storage.isEnabledInConfig ||
                shrinkConfig.maxMissedStarts != storage.maxMissedStarts ||
                shrinkConfig.timePeriod != storage.timePeriod ||
                shrinkConfig.timeFlex != storage.timeFlex ||
                shrinkConfig.startHour != storage.startHour ||
                shrinkConfig.endHour != storage.endHour
    }

    /**
     * timeFlex is in minutes. A start planned for 10:00 with a flex of 30 counts as expired only
     * after 10:30.
     */
    private fun isPlannedStartExpired(
        plannedStartTime: Long
    ) = timeProvider.currentTimeMillis > plannedStartTime + shrinkConfig.timeFlex * 60_000L

    /**
     * When startHour equals endHour, the else branch is true for every hour, so the whole day is
     * allowed.
     */
    private fun isHourInWindow(plannedHour: Int, startHour: Int, endHour: Int): Boolean {
        return if (startHour < endHour) {
            // Если окно в пределах одного дня (например, 10:00–18:00)
            plannedHour in startHour until endHour
        } else {
            // Если окно переходит через полночь (например, 22:00–6:00)
            plannedHour >= startHour || plannedHour < endHour
        }
    }

    /**
     * Saving the snapshot first makes the next checkSchedule see no change. Existing work is
     * always cancelled, and a config with isEnabled false leaves nothing scheduled.
     */
    private fun applyConfigChange() {
        storage.saveConfig(shrinkConfig)
        cancelWorker()
        if (shrinkConfig.isEnabled) {
            scheduleAt()
        }
    }

    /**
     * Storing plannedStartTime is a side effect. The delay is measured from the current time, not
     * from planFromTime.
     */
    fun buildWorkRequest(planFromTime: Long): WorkRequest {
        log.d("Schedule time is counted from ${formatter.format(planFromTime)}")

        val now = timeProvider.currentTimeMillis
        val timePeriodMs = shrinkConfig.timePeriod * 60_000L

        val plannedStartTime = planNextStart(
            planFromTime,
            timePeriodMs,
            shrinkConfig.startHour,
            shrinkConfig.endHour
        )

        storage.plannedStartTime = plannedStartTime

        // The planned time and flex are passed to the worker inside the request data.
        val params = ShrinkWorker.Params().apply {
            needPeriodicRepeat = true
            this.plannedStartTime = plannedStartTime
            timeFlex = shrinkConfig.timeFlex
        }

        log.d("Worker is scheduled for ${formatter.format(plannedStartTime)}")
        log.d("Time flex is ${shrinkConfig.timeFlex} minutes")

        return WorkRequest.Builder(ShrinkWorker::class.java, "ShrinkWorkerUniqueId")
            .initialDelay(plannedStartTime - now, TimeUnit.MILLISECONDS)
            .existingWorkRule(WorkRequest.ExistingWorkRule.APPEND_OR_REPLACE)
            .data(params.toData())
            .build()
    }

    /**
     * A one-off run with no delay or planned time. It leaves storage untouched.
     */
    fun scheduleImmediately() {
        val params = ShrinkWorker.Params().apply {
            needPeriodicRepeat = false
        }

        val request = WorkRequest.Builder(ShrinkWorker::class.java, "ShrinkWorkerUniqueId")
            .data(params.toData())
            .build()

        workScheduler.schedule(request)
    }

    fun scheduleAt(planFromTime: Long = timeProvider.currentTimeMillis) {
        workScheduler.schedule(buildWorkRequest(planFromTime))
    }

    /**
     * The config-change check comes before the isEnabled check, so a config that was just disabled
     * still gets its snapshot saved. When the start has not expired, the already scheduled work is
     * left as it is.
     */
    fun checkSchedule() {
        if (!storage.isShrinkAlarmEnabled) {
            log.d("Shrink is turned OFF in settings")
            cancelWorker()
            return
        }

        log.d("Shrink is turned ON in settings")

        if (isConfigChanged()) {
            log.d("Shrink config is changed")
            applyConfigChange()
            return
        }

        if (!shrinkConfig.isEnabled) {
            log.d("Shrink is turned OFF in config")
            cancelWorker()
            return
        }

        log.d("Shrink config is NOT changed")
        // With the SharedPreferences storage this is 0 when nothing was planned yet. Such a value
        // is always expired, so the first check goes through handleMissedStart, which schedules
        // work.
        val plannedStartTime = storage.plannedStartTime
        log.d("Planned start time: ${formatter.format(plannedStartTime)}")
        log.d("Now: ${formatter.format(timeProvider.currentTimeMillis)}")

        if (isPlannedStartExpired(plannedStartTime)) {
            log.d("Planned shrink start time expired")
            handleMissedStart()
            return
        }

        log.d("Planned shrink start time NOT expired. Wait")
    }

    companion object {
        private val formatter = DateFormat.getInstance()
        private val log = Log.getLog("ShrinkManager")
    }
}
