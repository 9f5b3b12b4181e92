/*
 * Public contract of the tracker: it exposes app and screen state listeners, a coroutine scope and
 * state flags, accepts metric types with their serializers, and holds monitors that callers
 * retrieve by type. Callers register metrics and monitors, call init and then startTracking, and
 * afterwards pass metrics to trackMetric or sendMetric.
 */
package ru.pelraro.appmetricstracker.api

import kotlin.reflect.KClass
import ru.pelraro.appmetricstracker.internal.appstate.AppStateListenerAdapter
import ru.pelraro.appmetricstracker.internal.appstate.ScreenStateListenerAdapter
import ru.pelraro.appmetricstracker.internal.async.AppTrackerScope
import ru.pelraro.appmetricstracker.monitors.AppMonitor

interface AppMetricsTracker {

    val screenStateListener: ScreenStateListenerAdapter
    val appStateListener: AppStateListenerAdapter

    val isInitialized: Boolean
    val isRunning: Boolean

    val scope: AppTrackerScope

    /**
     * isSingleton defaults to true when the caller omits it.
     */
    fun registerMetric(
        kClass: KClass<out AppMetric>,
        serializer: AppMetricSerializer<out AppMetric>,
        isSingleton: Boolean = true
    )

    fun init()

    fun startTracking()

    fun trackMetric(metric: AppMetric)

    /**
     * Throws MonitorNotFoundException when no monitor of the requested type was added.
     */
    fun <T : AppMonitor> getMonitor(type: KClass<out T>): T

    fun sendMetric(metric: AppMetric)

    fun addMonitor(monitor: AppMonitor)
}
