/*
 * Reports overall received and sent traffic as a single event, built only from the first
 * SummaryTrafficMetric in the session. Any further ones are ignored, and a session without one
 * yields no events. paramsFiller's entries go in first, and the four traffic keys are written over
 * them.
 */
package ru.pelraro.appmetricstracker.internal.sender.event.creators

import ru.pelraro.appmetricstracker.api.sender.DataBucketizer
import ru.pelraro.appmetricstracker.api.sender.Event
import ru.pelraro.appmetricstracker.internal.sender.bucketizers.SummaryTrafficSizeBucketizer
import ru.pelraro.appmetricstracker.internal.sender.event.MetricEventsCreator
import ru.pelraro.appmetricstracker.internal.sender.event.MetricParams
import ru.pelraro.appmetricstracker.internal.session.SessionInfo
import ru.pelraro.appmetricstracker.monitors.traffic.summary.SummaryTrafficMetric

class SummaryTrafficEventsCreator(
    private val paramsFiller: (MutableMap<String, String>, SummaryTrafficMetric) -> Unit = { _, _ -> },
    private val networkTrafficBucketizer: DataBucketizer<Long> = SummaryTrafficSizeBucketizer,
) : MetricEventsCreator() {

    override fun createEvents(sessionInfo: SessionInfo): List<Event> {
        // Only the first summary traffic metric of the session is reported
        val metric = sessionInfo.metrics
            .filterIsInstance<SummaryTrafficMetric>()
            .firstOrNull()
            ?.let { metric ->
                mutableMapOf<String, String>().apply {
                    paramsFiller(this, metric)
                }.apply {
                    // Integer division truncates toward zero, so 1500 bytes gives "1" and anything
                    // under 1024 bytes gives "0".
                    put("rx_kb", (metric.rxBytes / KILO_BYTE).toString())
                    put("tx_kb", (metric.txBytes / KILO_BYTE).toString())
                    // Buckets are chosen from the raw byte counts, not from the truncated kilobyte
                    // figures above.
                    put("rx_category", networkTrafficBucketizer.toBucket(metric.rxBytes))
                    put("tx_category", networkTrafficBucketizer.toBucket(metric.txBytes))
                }.let { MetricParams(metric, it) }
            }

        return if (metric == null) {
            emptyList()
        } else {
            listOf(Event(EVENT_TOTAL_TRAFFIC_SYSTEM, metric.value))
        }
    }

    private companion object {

        /**
         * The bytes-per-kilobyte divisor used for rx_kb and tx_kb.
         */
        const val KILO_BYTE = 1024

        const val EVENT_TOTAL_TRAFFIC_SYSTEM = "app_metrics_traffic_total_system"
    }
}
