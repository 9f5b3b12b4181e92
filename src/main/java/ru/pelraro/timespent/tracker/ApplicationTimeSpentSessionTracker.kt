/*
 * Tracks the application scope on top of BaseTimeSpentSessionTracker, running each public entry
 * point as a coroutine on the given scope and dispatcher. trackSession restores storage, runs the
 * base tracking and may start a periodic Timer that calls saveTrackingResult.
 * finishTimeSpentTracking saves time for the application scope and the running total scopes,
 * persists them and stops the timer. onSessionExpired sends the session, total-scope and
 * detail-scope analytics through the total and detailed senders, then clears storage.
 */
package ru.pelraro.timespent.tracker

import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ru.pelraro.timespent.analytic.AnalyticsProxy
import ru.pelraro.timespent.storage.TimeSpentTrackerStorage
import ru.pelraro.timespent.timer.TimeSpentTimer
import ru.pelraro.timespent.tracker.base.BaseTimeSpentSaver
import ru.pelraro.timespent.tracker.base.BaseTimeSpentSessionTracker
import ru.pelraro.timespent.tracker.detailed.DetailedPageTimeSpentAnalyticsSender
import ru.pelraro.timespent.tracker.detailed.DetailedPageTimeSpentSaver
import ru.pelraro.timespent.tracker.total.TotalPageTimeSpentAnalyticsSender

class ApplicationTimeSpentSessionTracker(
    private val analyticsProxy: AnalyticsProxy,
    storage: TimeSpentTrackerStorage,
    timer: TimeSpentTimer,
    private val coroutineScope: CoroutineScope,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val periodForTimer: Long
) : BaseTimeSpentSessionTracker(timer, storage, APPLICATION_SCOPE) {

    /**
     * A cancelled Timer rejects tasks, so it starts cancelled when periodForTimer is 0, and every
     * schedule or cancel checks the period.
     */
    private var periodicTimer = Timer().also { if (periodForTimer == 0L) it.cancel() }

    private val totalSender = TotalPageTimeSpentAnalyticsSender(analyticsProxy, storage)
    private val detailedSender = DetailedPageTimeSpentAnalyticsSender(analyticsProxy, storage)
    private val baseSaver = BaseTimeSpentSaver(storage)
    private val detailedSaver = DetailedPageTimeSpentSaver(storage)

    override fun trackSession() {
        coroutineScope.launch(coroutineDispatcher) {
            storage.run {
                setCurrentScope(NO_TRACKING_SCOPE)
                // Storage is restored before super.trackSession so the base restart and expiry
                // decisions see persisted data.
                restoreFromDisk()
            }
            super.trackSession()
            if (periodForTimer != 0L) {
                periodicTimer.schedule(
                    object : TimerTask() {
                        override fun run() {
                            saveTrackingResult()
                        }
                    },
                    periodForTimer,
                    periodForTimer
                )
            }
        }
    }

    /**
     * A restart is needed when the application scope was never finished, that is, its end time is
     * 0.
     */
    override fun isRestartRequired(): Boolean = storage.getEndSessionTime(scopeName) == 0L

    override fun clean() = storage.clearAll()

    fun finishTimeSpentTracking() {
        coroutineScope.launch(coroutineDispatcher) {
            with(storage) {
                // One timestamp is taken so the application scope and every total scope close at
                // the same instant.
                val currentTime = timer.getCurrentTime()
                baseSaver.saveTimeSpent(scopeName, currentTime)
                val totalTrackingScopes = getTrackableTotalScopes()
                setCurrentScope(NO_TRACKING_SCOPE)
                totalTrackingScopes.forEach {
                    // Only scopes without elapsed time are saved: end 0, or end not after resume,
                    // means the scope is still running, e.g. end 15000 with resume 16000.
                    if (!hasElapsedTime(it)) {
                        baseSaver.saveTimeSpent(it, currentTime)
                    }
                }
                saveAllDataOnDisk()
                if (periodForTimer != 0L) {
                    periodicTimer.cancel()
                    // Replaced because a cancelled Timer cannot accept the task scheduled by the
                    // next trackSession.
                    periodicTimer = Timer()
                }
            }
        }
    }

    private fun hasElapsedTime(scopeName: String): Boolean = storage.run {
        val resumeTime = getResumeTime(scopeName)
        val endSessionTime = getEndSessionTime(scopeName)
        endSessionTime != 0L && endSessionTime > resumeTime
    }

    override fun onSessionExpired() {
        // Analytics are sent before clean, while storage still holds the expired session.
        sendAnalytics()
        clean()
    }

    fun saveTrackingResult() {
        coroutineScope.launch(coroutineDispatcher) {
            // Runs on each timer tick and uses one timestamp to save the current scope, the
            // application scope and every detail scope. saveLastTime is then called for the
            // current and application scopes before persisting with byTimer set.
            val currentTime = timer.getCurrentTime()
            with(storage) {
                val currentTrackingScope = getCurrentScope()
                baseSaver.saveTimeSpent(currentTrackingScope, currentTime)
                baseSaver.saveTimeSpent(scopeName, currentTime)
                getTrackableDetailScopes().forEach { scopeName ->
                    detailedSaver.saveTimeSpent(
                        scopeName,
                        currentTime
                    )
                }
                saveLastTime(currentTrackingScope)
                saveLastTime(scopeName)
                saveAllDataOnDisk(byTimer = true)
            }
        }
    }

    private fun sendAnalytics() {
        with(storage) {
            val startSessionTimestamp = getStartSessionTime(scopeName)
            val endSessionTimestamp = getEndSessionTime(scopeName)
            val logicalSessionDuration = getLogicalSessionDuration(scopeName)
            val sessionsCount = getSessionsCount(scopeName)
            val launchTimeout = getLaunchTimeout()
            val savedByTimer = isSavedByTimer()
            // The second argument is the wall-clock span, end minus start, while
            // logicalSessionDuration is the accumulated tracked time.
            analyticsProxy.sendSession(
                startSessionTimestamp,
                endSessionTimestamp - startSessionTimestamp,
                logicalSessionDuration,
                launchTimeout,
                sessionsCount,
                savedByTimer
            )
            getTrackableTotalScopes().forEach { totalSender.sendAnalytics(it) }
            getTrackableDetailScopes().forEach { detailedSender.sendAnalytics(it) }
        }
    }

    companion object {
        private const val APPLICATION_SCOPE = "application"
        private const val NO_TRACKING_SCOPE = "no_tracking_scope"
    }
}
