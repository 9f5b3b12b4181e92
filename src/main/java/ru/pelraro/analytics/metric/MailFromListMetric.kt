/*
 * Describes a mail-from-list speed measurement that is written to JSON and rebuilt from it. The
 * nested Serializer ties a string key to the encode and decode calls, while the tag and duration
 * go only to SpeedMetric and never into the JSON.
 */
package ru.pelraro.analytics.metric

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import ru.pelraro.appmetricstracker.api.AppMetricSerializer
import ru.pelraro.appmetricstracker.monitors.speed.SpeedMetric

@Serializable
@SerialName("mail_from_list_speed")
data class MailFromListMetric(
    @Transient private val metricTag: String = "",
    @Transient private val metricDuration: Long = 0,
    @SerialName("transport_type") val transportType: String,
    @SerialName("content_size") val contentSize: Int,
    val cached: Boolean
) : SpeedMetric(metricTag, metricDuration) {

        object Serializer : AppMetricSerializer<MailFromListMetric>() {
            /**
             * Same string as the class's SerialName.
             */
            override val key: String
                get() = "mail_from_list_speed"

            override fun deserialize(json: String): MailFromListMetric {
                // The JSON must hold transport_type, content_size and cached, because none of them
                // has a default.
                return serializer.decodeFromString(json)
            }

            override fun serialize(metric: MailFromListMetric): String {
                return serializer.encodeToString(metric)
            }
        }
}
