/*
 * Turns one media download's measurements into an Event named by metricName. Duration, size and
 * speed are each sent twice: once as the raw number and once as the label returned by its
 * bucketizer.
 */
package ru.pelraro.appmetricstracker.monitors.traffic.media

import ru.pelraro.appmetricstracker.api.AppMetric
import ru.pelraro.appmetricstracker.api.sender.Event
import ru.pelraro.appmetricstracker.internal.sender.bucketizers.DownloadDurationBucketizer
import ru.pelraro.appmetricstracker.internal.sender.bucketizers.DownloadSizeBucketizer
import ru.pelraro.appmetricstracker.internal.sender.bucketizers.DownloadSpeedBucketizer

/**
 * avgDownloadSpeedInBytesPerMs is an Int, while duration and size are Long; each is passed to its
 * bucketizer in that type.
 */
class MediaDownloadDetailsMetric(
    private val metricName: String,
    private val loadingDuration: Long,
    private val fileSizeInBytes: Long,
    private val avgDownloadSpeedInBytesPerMs: Int,
    private val networkType: String,
    private val extras: Map<String, String>
) : AppMetric {

    /**
     * extras is added last with +, so an extras key equal to a fixed key, such as "network_type",
     * replaces the computed value.
     */
    override fun toEvent(): Event {
        return Event(
            metricName,
            mapOf(
                "loading_duration" to loadingDuration.toString(),
                "loading_duration_bucket" to DownloadDurationBucketizer.map(loadingDuration),
                "file_size" to fileSizeInBytes.toString(),
                "file_size_bucket" to DownloadSizeBucketizer.map(fileSizeInBytes),
                "avg_speed" to avgDownloadSpeedInBytesPerMs.toString(),
                "avg_speed_bucket" to DownloadSpeedBucketizer.map(avgDownloadSpeedInBytesPerMs),
                "network_type" to networkType
            ) + extras
        )
    }
}
