/*
 * Tracks the application scope and, through the trackable scope set in storage, each page scope,
 * and sends totals to AnalyticSender when the stored session has timed out. startTracking writes
 * settings to storage, restores saved data, runs the base update and may start a java.util.Timer
 * that checkpoints time every periodForTimer milliseconds. finishTracking closes the application
 * scope and any running page scopes, persists them and stops the timer. These entry points and the
 * checkpoint are synchronized on the instance.
 */
package ru.pelraro.timespent.tracker

import java.util.Timer
import java.util.TimerTask
import ru.pelraro.timespent.analytic.AnalyticSender
import ru.pelraro.timespent.storage.TimeSpentStorage
import ru.pelraro.timespent.timer.CurrentTimeProvider

class AppTimeSpentTracker(
    private val analyticSender: AnalyticSender,
    storage: TimeSpentStorage,
    timer: CurrentTimeProvider,
    private val periodForTimer: Long,
    private val skipSessionPeriod: Long,
    launchTimeout: Long,
) : AbstractTimeSpentSessionTracker(timer, launchTimeout, storage, APPLICATION_SCOPE) {
    /**
     * A cancelled java.util.Timer rejects new tasks, so every schedule and cancel is guarded by
     * periodForTimer != 0.
     */
    private var timer: Timer = Timer().also { if (periodForTimer == 0L) it.cancel() }
    @Synchronized
    override fun startTracking() {
        with(storage) {
            setLaunchTimeout(this@AppTimeSpentTracker.launchTimeout)
            setSkipSessionPeriod(this@AppTimeSpentTracker.skipSessionPeriod)
            // Settings and disk data are loaded before super.startTracking so the timeout and
            // empty checks see the persisted session.
            restoreFromDisk()
        }
        super.startTracking()
        if (periodForTimer != 0L) {
            // The first checkpoint comes after one period, then one each period; e.g. 60000 saves
            // at 60 s, 120 s and so on.
            timer.schedule(
                object : TimerTask() {
                    override fun run() {
                        finishSession()
                    }
                },
                periodForTimer, periodForTimer,
            )
        }
    }

    /**
     * Resetting the application scope also wipes every page scope and empties the trackable set,
     * so page data does not outlive its application session.
     */
    override fun resetScope(scopeName: String) {
        super.resetScope(scopeName)
        with(storage) {
            getTrackableScopes().forEach { super.resetScope(it) }
            setTrackableScopes(HashSet())
        }
    }

    @Synchronized
    override fun finishTracking() {
        super.finishTracking()
        if (periodForTimer != 0L) {
            timer.cancel()
            // A fresh Timer is needed because a cancelled one cannot take the task scheduled by
            // the next startTracking.
            timer = Timer()
        }
    }

    /**
     * A new application session starts only when the stored one has no end time, that is, it was
     * never finished.
     */
    override fun shouldResetSession(): Boolean {
        val endSessionTimer = storage.getEndSessionTime(scopeName)
        if (endSessionTimer == 0L) {
            return true
        }
        return false
    }

    override fun onTimeout() {
        // Totals go out before the reset, while the timed-out session's values are still in
        // storage.
        sendTotalAnalytics()
        resetScope(APPLICATION_SCOPE)
        with(storage) {
            getTrackableScopes().forEach { scopeName ->
                resetScope(scopeName)
            }
            setTrackableScopes(HashSet())
        }
    }

    /**
     * Stamps the application end time and accumulates it, then closes each page scope that is
     * still running; NO_TRACKING_SCOPE is set so no page stays current after the app stops.
     */
    override fun accumulateTime(scopeName: String) {
        with(storage) {
            setEndSessionTime(scopeName, currentTimeProvider.getCurrentTime())
        }
        super.accumulateTime(scopeName)
        with(storage) {
            val trackableScopes = getTrackableScopes()
            setCurrentScope(NO_TRACKING_SCOPE)
            trackableScopes.forEach {
                if (!hasPendingTime(it)) {
                    setEndSessionTime(it, currentTimeProvider.getCurrentTime())
                    super.accumulateTime(it)
                }
            }
            saveAllDataOnDisk()
        }
    }

    fun sendTotalAnalytics() {
        val startSessionTimestamp = storage.getStartSessionTime(APPLICATION_SCOPE)
        val endSessionTimestamp = storage.getEndSessionTime(APPLICATION_SCOPE)
        val launchTimeout = this.launchTimeout
        val logicalSessionDuration = storage.getLogicalSessionDuration(APPLICATION_SCOPE)
        val sessionsCount = storage.getSessionsCount(APPLICATION_SCOPE)
        val savedByTimer = storage.isSavedByTimer()
        // The second argument is the wall-clock span, e.g. start 1000 and end 61000 give 60000,
        // while logicalSessionDuration holds only the accumulated tracked time.
        analyticSender.sendSession(
            startSessionTimestamp,
            endSessionTimestamp - startSessionTimestamp,
            logicalSessionDuration,
            launchTimeout,
            sessionsCount,
            savedByTimer,
        )
        with(storage) {
            getTrackableScopes().forEach { sendScopeAnalytics(it) }
        }
    }

    @Synchronized
    private fun finishSession() {
        with(storage) {
            val currentScope = getCurrentScope()
            setEndSessionTime(currentScope, currentTimeProvider.getCurrentTime())
            super.accumulateTime(currentScope)
            setEndSessionTime(scopeName, currentTimeProvider.getCurrentTime())
            super.accumulateTime(scopeName)
            touchScope(currentScope)
            touchScope(scopeName)
            saveAllDataOnDisk(true)
        }
    }

    /**
     * Sends page session analytics unless the scope's logical duration is shorter than skipSessionPeriod
     * @param scopeName name of scope
     */
    private fun sendScopeAnalytics(scopeName: String) = with(storage) {
        val applicationStartTime = getStartSessionTime(APPLICATION_SCOPE)
        val scopeStartTime = getStartSessionTime(scopeName)
        val logicalSessionDuration = getLogicalSessionDuration(scopeName)
        val sessionsCount = getSessionsCount(scopeName)
        val savedByTimer = isSavedByTimer()
        if (logicalSessionDuration < this@AppTimeSpentTracker.skipSessionPeriod) return
        analyticSender.sendPageSession(
            scopeName,
            applicationStartTime,
            scopeStartTime,
            logicalSessionDuration,
            this@AppTimeSpentTracker.launchTimeout,
            sessionsCount,
            savedByTimer,
        )
    }

    /**
     * True when the scope was closed after its last resume, e.g. end 15000 and resume 12000;
     * resume 16000 instead means it is still running.
     */
    private fun hasPendingTime(scopeName: String): Boolean {
        with(storage) {
            val resumeTime = getResumeTime(scopeName)
            val endSessionTime = getEndSessionTime(scopeName)
            return endSessionTime != 0L && endSessionTime > resumeTime
        }
    }

    companion object
}
