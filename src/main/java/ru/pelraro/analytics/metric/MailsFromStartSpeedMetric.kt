/*
 * A speed metric that adds a startup type, a transport type and a cached flag to the tag and
 * duration kept by SpeedMetric. The nested Serializer converts it to and from JSON through
 * kotlinx.serialization.
 */
package ru.pelraro.analytics.metric

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import ru.pelraro.appmetricstracker.api.AppMetricSerializer
import ru.pelraro.appmetricstracker.monitors.speed.SpeedMetric

/**
 * This serial name is the same string as Serializer.key. The snake_case names below set the JSON
 * field names, while cached keeps its Kotlin name.
 */
@SerialName("mails_from_start_speed_metric")
@Serializable
data class MailsFromStartSpeedMetric(
    // Serialized by SpeedMetric itself, so kept out of this class's own fields
    @Transient private val metricTag: String = "",
    @Transient private val metricDuration: Long = 0L,
    @SerialName("startup_type") val startupType: String,
    @SerialName("transport_type") val transportType: String,
    val cached: Boolean
) : SpeedMetric(metricTag, metricDuration) {
    object Serializer : AppMetricSerializer<MailsFromStartSpeedMetric>() {
        override val key = "mails_from_start_speed_metric"

        override fun deserialize(json: String): MailsFromStartSpeedMetric =
            serializer.decodeFromString<MailsFromStartSpeedMetric>(json)

        override fun serialize(metric: MailsFromStartSpeedMetric): String =
            serializer.encodeToString<MailsFromStartSpeedMetric>(metric)
    }
}
