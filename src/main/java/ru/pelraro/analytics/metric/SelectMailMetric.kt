/*
 * A speed metric that adds a content size to the tag and duration kept by SpeedMetric. The nested
 * Serializer converts it to and from JSON through kotlinx.serialization.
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
 * The serial name equals Serializer.key, and contentSize is written as content_size.
 */
@SerialName("select_mail_speed")
@Serializable
data class SelectMailMetric(
    // Serialized by SpeedMetric itself, so kept out of this class's own fields
    @Transient private val metricTag: String = "",
    @Transient private val metricDuration: Long = 0L,
    @SerialName("content_size") val contentSize: Int
) : SpeedMetric(metricTag, metricDuration) {
    object Serializer : AppMetricSerializer<SelectMailMetric>() {
        override val key = "select_mail_speed"

        /**
         * Both directions use the serializer inherited from AppMetricSerializer, with the type
         * argument given explicitly.
         */
        override fun deserialize(json: String): SelectMailMetric =
            serializer.decodeFromString<SelectMailMetric>(json)

        override fun serialize(metric: SelectMailMetric): String =
            serializer.encodeToString<SelectMailMetric>(metric)
    }
}
