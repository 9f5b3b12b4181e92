/*
 * Wires an AppMetricsTracker into the timespent library. At construction it builds a proxy that
 * reports through trackMetric, takes the tracker's scope and creates one single-thread dispatcher.
 * createTracker then assembles an ApplicationTimeSpentSessionTracker from these together with
 * storage, the timer and the timer period. Every tracker made by one factory shares the same
 * proxy, storage, timer and dispatcher.
 */
package ru.pelraro.appmetricstracker.monitors.timespent

import android.content.Context
import java.util.concurrent.Executors
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import ru.pelraro.appmetricstracker.api.AppMetricsTracker
import ru.pelraro.appmetricstracker.internal.async.AppTrackerScope
import ru.pelraro.timespent.storage.TimeSpentTrackerStorage
import ru.pelraro.timespent.timer.TimeSpentTimer
import ru.pelraro.timespent.tracker.ApplicationTimeSpentSessionTracker

class TimeSpentSessionFactory(
    appMetricsTracker: AppMetricsTracker,
    private val storage: TimeSpentTrackerStorage,
    private val timer: TimeSpentTimer,
    private val periodForTimer: Long
) {

    /**
     * The bound reference fixes the target tracker when the factory is built.
     */
    private val analyticsProxy = TimeSpentAnalyticsProxy(appMetricsTracker::trackMetric)

    private val scope: AppTrackerScope = appMetricsTracker.scope

    /**
     * A single thread, so work sent to this dispatcher by all of this factory's trackers runs one
     * task at a time.
     */
    private val dispatcher: ExecutorCoroutineDispatcher =
        Executors.newFixedThreadPool(1)
            .asCoroutineDispatcher()

    /**
     * Builds storage from the config's minimal scope session duration and launch timeout. With the
     * default Builder these are 1000 ms and 30000 ms, and the timer period is 0.
     */
    constructor(
        appMetricsTracker: AppMetricsTracker,
        context: Context,
        timer: TimeSpentTimer = TimeSpentTimer(),
        config: TimeSpentSessionTrackerConfig = TimeSpentSessionTrackerConfig.Builder().build()
    ) : this(
        appMetricsTracker,
        TimeSpentTrackerStorage(
            context,
            config.minimalScopeSessionDurationMs,
            config.launchTimeoutMs
        ),
        timer,
        config.periodForTimerMs
    )

    /**
     * Each call returns a new tracker, but the tracker's collaborators are the factory's shared
     * instances.
     */
    fun createTracker() =
        ApplicationTimeSpentSessionTracker(
            analyticsProxy,
            storage,
            timer,
            scope,
            dispatcher,
            periodForTimer
        )
}
