/*
 * Turns every SpeedMetric in a session into one event apiece, so a session with three speed
 * metrics yields three events in the same order. For each metric, the caller's paramsFiller fills
 * a fresh map first. Then the tag, the raw duration and a bucket label are written over it, and
 * the map is wrapped in MetricParams before the event is named.
 */
package ru.pelraro.appmetricstracker.internal.sender.event.creators

import android.util.Log
import ru.pelraro.appmetricstracker.api.sender.DataBucketizer
import ru.pelraro.appmetricstracker.api.sender.Event
import ru.pelraro.appmetricstracker.internal.sender.bucketizers.SpeedBucketizer
import ru.pelraro.appmetricstracker.internal.sender.event.MetricEventsCreator
import ru.pelraro.appmetricstracker.internal.sender.event.MetricParams
import ru.pelraro.appmetricstracker.internal.session.SessionInfo
import ru.pelraro.appmetricstracker.monitors.speed.SpeedMetric

/**
 * speedBucketizers is keyed by metric tag, and any tag without an entry falls back to
 * defaultSpeedBucketizer.
 */
class SpeedEventsCreator(
    private val paramsFiller:
        (MutableMap<String, String>, SpeedMetric) -> Unit = { _, _ -> },
    private val speedBucketizers: Map<String, DataBucketizer<Long>> = emptyMap(),
    private val defaultSpeedBucketizer: DataBucketizer<Long> = SpeedBucketizer,
) : MetricEventsCreator() {

    override fun createEvents(sessionInfo: SessionInfo): List<Event> {
        return sessionInfo.metrics
            .filterIsInstance<SpeedMetric>()
            .map { metric ->
                mutableMapOf<String, String>()
                    .apply { paramsFiller(this, metric) }
                    .apply {
                        val bucketizer = speedBucketizers[metric.tag] ?: defaultSpeedBucketizer
                        // These keys are written after paramsFiller, so they replace any
                        // same-named entries the filler put in.
                        put("tag", metric.tag)
                        put("time_ms", metric.duration.toString())
                        put("time_category", bucketizer.toBucket(metric.duration))

                        // The warning is logged once per metric rather than once per tag, so
                        // repeated metrics with an unmapped tag log repeatedly.
                        if (!speedBucketizers.containsKey(metric.tag)) {
                            Log.w(
                                TAG, "Bucketizer for ${metric.tag} not found, using default bucketizer"
                            )
                        }
                    }
                    .let { MetricParams(metric, it) }
            }
            .map { Event("$EVENT_SPEED_PREF${it.metric.tag}", it.value) }
    }

    private companion object {

        const val TAG = "SpeedEventsCreator"

        const val EVENT_SPEED_PREF = "app_metrics_duration_measure_"
    }
}
