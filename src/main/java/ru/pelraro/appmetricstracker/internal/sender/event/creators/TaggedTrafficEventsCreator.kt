/*
 * Turns each TaggedTrafficMetric into a pair of events: a request event carrying only the tag,
 * followed by a response event whose name reflects the outcome. The response params combine
 * paramsFiller's entries with whatever trafficDataMapper produces for the metric, and mapper keys
 * replace filler keys on a clash. Pairs come out in metric order and are flattened into one list,
 * so n metrics give 2n events.
 */
package ru.pelraro.appmetricstracker.internal.sender.event.creators

import ru.pelraro.appmetricstracker.api.sender.Event
import ru.pelraro.appmetricstracker.api.sender.MetricsDataMapper
import ru.pelraro.appmetricstracker.internal.sender.event.MetricEventsCreator
import ru.pelraro.appmetricstracker.internal.sender.event.MetricParams
import ru.pelraro.appmetricstracker.internal.sender.mappers.TaggedTrafficMapper
import ru.pelraro.appmetricstracker.internal.session.SessionInfo
import ru.pelraro.appmetricstracker.monitors.traffic.tagged.RequestError
import ru.pelraro.appmetricstracker.monitors.traffic.tagged.TaggedTrafficMetric

class TaggedTrafficEventsCreator(
    private val trafficDataMapper: MetricsDataMapper<TaggedTrafficMetric> = TaggedTrafficMapper,
    private val paramsFiller: (MutableMap<String, String>, TaggedTrafficMetric) -> Unit = { _, _ -> }
) : MetricEventsCreator() {

    override fun createEvents(sessionInfo: SessionInfo): List<Event> {
        return sessionInfo.metrics
            .filterIsInstance<TaggedTrafficMetric>()
            .map { metric ->
                mutableMapOf<String, String>()
                    .apply { paramsFiller(this, metric) }
                    .apply { putAll(trafficDataMapper.toMetricData(metric)) }
                    .let { MetricParams(metric, it) }
            }
            .map {
                // A null error means the request succeeded and maps to the plain response event,
                // while each RequestError subtype picks its own error event name.
                val responseEventName = when (it.metric.error) {
                    null -> EVENT_NETWORK_RESPONSE
                    is RequestError.Timeout -> EVENT_NETWORK_REQUEST_ERROR_TIMEOUT
                    is RequestError.Network -> EVENT_NETWORK_REQUEST_ERROR_NETWORK
                    is RequestError.Parse -> EVENT_NETWORK_RESPONSE_ERROR_PARSE
                    is RequestError.App -> EVENT_NETWORK_RESPONSE_ERROR_APP
                }
                // The request event ignores paramsFiller and the mapper and holds just the tag, so
                // only the second event carries the full params.
                listOf(
                    Event(EVENT_NETWORK_REQUEST, mapOf(TAG_TAG to it.metric.tag)),
                    Event(responseEventName, it.value)
                )
            }
            .flatten()
    }

    private companion object {

        /**
         * The key under which the request event carries the metric tag.
         */
        const val TAG_TAG = "tag"

        const val EVENT_NETWORK_REQUEST = "app_metrics_network_request"

        const val EVENT_NETWORK_RESPONSE = "app_metrics_network_response"

        const val EVENT_NETWORK_REQUEST_ERROR_TIMEOUT = "app_metrics_network_request_error_timeout"

        const val EVENT_NETWORK_REQUEST_ERROR_NETWORK = "app_metrics_network_request_error_network"

        const val EVENT_NETWORK_RESPONSE_ERROR_PARSE = "app_metrics_network_response_error_parse"

        const val EVENT_NETWORK_RESPONSE_ERROR_APP = "app_metrics_network_response_error_app"
    }
}
