/*
 * Describes the speed metric for opening a mail from a push and converts it to and from JSON under
 * the type name mail_from_push_speed. Tag and duration are @Transient: they are passed to
 * SpeedMetric but never written, so a decoded metric gets "" and 0. The other four fields have no
 * defaults, so JSON missing any of them fails to decode.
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
 * Time from a push click to the opened mail, with the startup type the app was in.
 */
@Serializable
@SerialName("mail_from_push_speed")
data class MailFromPushMetric(
    @Transient private val metricTag: String = "",
    @Transient private val metricDuration: Long = 0L,
    @SerialName("startup_type") val startupType: String,
    @SerialName("transport_type") val transportType: String,
    @SerialName("content_size") val contentSize: Int,
    val cached: Boolean
) : SpeedMetric(metricTag, metricDuration) {

    object Serializer : AppMetricSerializer<MailFromPushMetric>() {
        /**
         * The key equals the class's SerialName, which ties the stored JSON to this serializer.
         */
        override val key: String
            get() = "mail_from_push_speed"

        /**
         * The target type is inferred from the return type. For example, JSON with startup_type,
         * transport_type, content_size and cached gives a metric with an empty tag and a zero
         * duration.
         */
        override fun deserialize(json: String): MailFromPushMetric = serializer.decodeFromString(json)

        override fun serialize(metric: MailFromPushMetric): String = serializer.encodeToString(metric)
    }
}
