/*
 * A serializable speed metric for inline image downloads, holding the download speed, the image
 * count and a source string. The tag and total duration are passed to SpeedMetric but marked
 * @Transient, so only the three serial-named fields go into the JSON. Serializer converts the
 * metric to and from that JSON.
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
@SerialName("inline_image_download_speed")
data class InlineImageDownloadMetric(
    @Transient
    private val metricTag: String = "",
    @Transient
    private val totalDownloadDuration: Long = 0,
    @SerialName("download_speed")
    val downloadSpeed: Long,
    @SerialName("images_count")
    val imagesCount: Int,
    @SerialName("source")
    val source: String
) : SpeedMetric(metricTag, totalDownloadDuration) {

    object Serializer : AppMetricSerializer<InlineImageDownloadMetric>() {
        override val key: String = "inline_image_download_speed"

        override fun deserialize(json: String): InlineImageDownloadMetric =
            serializer.decodeFromString(json)

        override fun serialize(metric: InlineImageDownloadMetric): String =
            serializer.encodeToString(metric)
    }
}
