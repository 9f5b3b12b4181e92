/*
 * Reports startup time as at most one event per session. The first StartupMetric found is turned
 * into a params map, all later ones are ignored, and a session with none yields an empty list. The
 * map gets paramsFiller's entries first and then the fixed keys, which win on a name clash.
 */
package ru.pelraro.appmetricstracker.internal.sender.event.creators

import ru.pelraro.appmetricstracker.api.sender.DataBucketizer
import ru.pelraro.appmetricstracker.api.sender.Event
import ru.pelraro.appmetricstracker.internal.sender.bucketizers.StartupBucketizer
import ru.pelraro.appmetricstracker.internal.sender.event.MetricEventsCreator
import ru.pelraro.appmetricstracker.internal.sender.event.MetricParams
import ru.pelraro.appmetricstracker.internal.session.SessionInfo
import ru.pelraro.appmetricstracker.monitors.startup.StartupMetric

class StartupEventsCreator(
    private val paramsFiller: (MutableMap<String, String>, StartupMetric) -> Unit = { _, _ -> },
    private val startupBucketizer: DataBucketizer<Long> = StartupBucketizer,
) : MetricEventsCreator() {

    override fun createEvents(sessionInfo: SessionInfo): List<Event> {
        // Only the first startup metric of the session is reported
        val metric = sessionInfo.metrics
            .filterIsInstance<StartupMetric>()
            .firstOrNull()
            ?.let { metric ->
                mutableMapOf<String, String>()
                    .apply { paramsFiller(this, metric) }
                    .apply {
                        // time_ms holds the raw startUpTime, while time_category holds the bucket
                        // label for the same value.
                        put("time_ms", metric.startUpTime.toString())
                        put("time_category", startupBucketizer.toBucket(metric.startUpTime))
                        put("data_source", metric.dataSource.sourceName)
                        put("page", metric.page)
                    }
                    .let { MetricParams(metric, it) }
            }

        return metric?.value?.let {
            // Reads data_source and page back from the map just filled, so sourceName "cold" with
            // page "main" gives "app_metrics_duration_measure_startup_time_cold_main".
            Event("$EVENT_STARTUP${it["data_source"]}_${it["page"]}", it)
        }?.let { listOf(it) }
            ?: emptyList()
    }

    private companion object {

        const val EVENT_STARTUP = "app_metrics_duration_measure_startup_time_"
    }
}
