/*
 * Holds one session's startup settings and collected metrics, along with an Editor that gathers
 * metrics keyed by id.
 */
package ru.pelraro.appmetricstracker.internal.session

import ru.pelraro.appmetricstracker.api.AppMetric

data class SessionInfo(
        val isAnrTrackingEnabled: Boolean,
        val startupType: SessionStartupType,
        val metrics: List<AppMetric>
) {

    /**
     * Each call returns a fresh copy of the list.
     */
    fun metrics(): List<AppMetric> = metrics.toList()

    class Editor(startupType: SessionStartupType) {

        var startupType: SessionStartupType = startupType

        private val metricsById: MutableMap<Long, AppMetric> = LinkedHashMap()

        fun putMetric(metricId: Long, appMetric: AppMetric, isSingleton: Boolean = false) {
            // When isSingleton is set, the first stored metric of exactly the same class is
            // removed, which keeps one metric of that type.
            if (isSingleton) {
                val singleTypeMetric = metricsById.entries
                        .firstOrNull { it.value::class == appMetric::class }

                singleTypeMetric?.let { metricsById.remove(it.key) }
            }
            // Reusing an id replaces its metric and keeps its place in insertion order.
            metricsById[metricId] = appMetric
        }
    }
}
