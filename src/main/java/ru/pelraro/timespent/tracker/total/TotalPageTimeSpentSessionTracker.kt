/*
 * Tracks total time on a page scope, with storage holding one current scope that all such trackers
 * share. Starting a scope first stops whichever other scope is current. Stopping clears the
 * current scope to "no_tracking_scope" and saves the elapsed time through BaseTimeSpentSaver.
 */
package ru.pelraro.timespent.tracker.total

import ru.pelraro.timespent.storage.TimeSpentTrackerStorage
import ru.pelraro.timespent.timer.TimeSpentTimer
import ru.pelraro.timespent.tracker.base.BaseTimeSpentSaver
import ru.pelraro.timespent.tracker.base.BaseTimeSpentSessionTracker

internal class TotalPageTimeSpentSessionTracker(
    timer: TimeSpentTimer,
    storage: TimeSpentTrackerStorage,
    scopeName: String
) : BaseTimeSpentSessionTracker(timer, storage, scopeName) {

    private lateinit var cleaner: TotalPageTimeSpentCleaner

    override fun clean() {
        cleaner.clean()
    }

    override fun isRestartRequired(): Boolean {
        val currentResumeTime = storage.getResumeTime(scopeName)
        // A restart is needed when no end time is stored (0) or the stored end comes before the
        // last resume. For example, end 100 and resume 150 give -50, so the result is true.
        return storage.getEndSessionTime(scopeName).let {
            it == 0L || it - currentResumeTime < 0L
        }
    }

    override fun isSessionExpired(): Boolean {
        val scopeStartTime = storage.getStartSessionTime(scopeName)
        val applicationStartTime = storage.getStartSessionTime("application")
        // The session is expired only if the base rule says so and the application session started
        // after this scope's. A scope begun within the current application session is therefore
        // kept.
        return super.isSessionExpired() &&
                applicationStartTime > scopeStartTime
    }

    private fun stopTrackingScope(scopeName: String) {
        val currentScopeTime = timer.getCurrentTime() - storage.getStartSessionTime(scopeName)

        // A session shorter than the minimum is not counted. If its resume time still equals its
        // start time, the scope was never resumed, so it also leaves the trackable set.
        if (currentScopeTime < storage.getMinimalScopeSessionDuration()) {
            // Сессия короче минимальной: декрементируем счетчик сессий
            storage.setSessionsCount(
                scopeName,
                storage.getSessionsCount(scopeName) - 1
            )

            val currentResumeTime = storage.getResumeTime(scopeName)
            val currentStartSessionTime =
                storage.getStartSessionTime(scopeName)
            if (currentResumeTime == currentStartSessionTime) {
                // Убираем скоуп из отслеживаемых
                val currentScopes =
                    storage.getTrackableTotalScopes().toMutableSet()
                currentScopes.remove(scopeName)
                storage.setTrackableTotalScopes(currentScopes.toSet())
            }
        }

        // Дальше сохранение и все в стандартном режиме
        storage.setCurrentScope("no_tracking_scope")
        BaseTimeSpentSaver(
            storage
        )
            .saveTimeSpent(
                scopeName,
                timer.getCurrentTime()
            )
    }

    /**
     * Завершаем отслеживание, если текущий скоуп совпадает с нашим
     */
    private fun finishTimeSpentTracking() {
        val currentScope = storage.getCurrentScope()
        if (currentScope == scopeName) {
            stopTrackingScope(scopeName)
        }
    }

    /**
     * Расчет времени сессии
     */
    private fun trackTimeSpent() {
        val currentScope = storage.getCurrentScope()
        // If this scope is already current, the method returns early, so repeated starts neither
        // add a session nor re-add the scope.
        if (currentScope != "no_tracking_scope") {
            if (currentScope == scopeName) {
                // Скоуп уже отслеживается
                return
            } else {
                // Перетираем текущий скоуп на себя
                stopTrackingScope(currentScope)
            }
        }

        // Запоминаем себя
        storage.setCurrentScope(scopeName)
        val currentScopes = storage.getTrackableTotalScopes().toMutableSet()
        currentScopes.add(scopeName)
        storage.setTrackableTotalScopes(currentScopes)
        super.trackSession()
    }
}
