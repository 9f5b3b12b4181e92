/*
 * Turns each ANR metric found in a session into its own main-thread-hang event. For each metric, a
 * fresh parameter map is filled with the duration, its bucketed category, the screen name, the
 * background flag, the session startup type and a derived hang stage. The metric is wrapped in
 * MetricParams, and only the map is kept when the Event is built.
 */
package ru.pelraro.appmetricstracker.internal.sender.event.creators

import ru.pelraro.appmetricstracker.api.sender.DataBucketizer
import ru.pelraro.appmetricstracker.api.sender.Event
import ru.pelraro.appmetricstracker.internal.sender.bucketizers.AnrDurationBucketizer
import ru.pelraro.appmetricstracker.internal.sender.event.MetricEventsCreator
import ru.pelraro.appmetricstracker.internal.sender.event.MetricParams
import ru.pelraro.appmetricstracker.internal.session.SessionInfo
import ru.pelraro.appmetricstracker.monitors.anrmonitor.AnrMetric

/**
 * Создаёт по событию для каждой ANR
 *
 * bucketizer – функция, округляющая длину ANR. Может не применять округление
 * paramsFiller – функция, добавляюшая в мапу параметров для события можно добавить кастомные параметры
 */
internal class AnrEventsCreator(
    private val bucketizer: DataBucketizer<Long> = AnrDurationBucketizer,
    private val paramsFiller: (MutableMap<String, String>, AnrMetric) -> Unit = { _,_ -> },
) : MetricEventsCreator() {

    // Returns one event per AnrMetric, in the order the metrics appear in sessionInfo.metrics, and
    // an empty list when the session holds none.
    override fun createEvents(sessionInfo: SessionInfo): List<Event> {
        return sessionInfo.metrics
            .filterIsInstance<AnrMetric>()
            .map { metric ->
                MetricParams(
                    metric = metric,
                    value = mutableMapOf<String, String>().apply {
                        // The custom filler runs before the fixed put calls, so any custom value
                        // written under one of the keys below is overwritten.
                        paramsFiller(this, metric)

                        // Initialization is checked first, so a metric that is both uninitialized
                        // and in background is reported as INIT. An initialized metric in
                        // background gives BG, and an initialized metric in foreground gives FG.
                        val hangStage = when {
                            !metric.isAppComponentsInitialized -> "INIT"
                            metric.isInBackground -> "BG"
                            else -> "FG"
                        }

                        // time_ms carries the exact duration, and time_category carries the same
                        // duration passed through the bucketizer. The bucket can equal the raw
                        // value when the bucketizer does no rounding.
                        put(Param.ANR_TIME_PARAM, metric.anrDuration.toString())
                        put(Param.ANR_TIME_CATEGORY_PARAM, bucketizer.toBucket(metric.anrDuration))
                        put(Param.ANR_SCREEN_NAME_PARAM, metric.latestScreenName)
                        put(Param.ANR_IS_FOREGROUND_PARAM, metric.isInBackground.toString())
                        put(Param.ANR_SESSION_STARTUP_TYPE, sessionInfo.startupType.typeName)
                        put(Param.ANR_STAGE, hangStage)
                    }
                )
            }
            .map { (_, params) ->
                Event("app_metrics_main_thread_hang", params)
            }
    }

    // Parameter key names for the hang event, visible only inside this creator.
    private companion object Param {
        const val ANR_TIME_PARAM = "time_ms"
        const val ANR_TIME_CATEGORY_PARAM = "time_category"
        const val ANR_SCREEN_NAME_PARAM = "screen_name"
        const val ANR_IS_FOREGROUND_PARAM = "is_in_background"
        const val ANR_STAGE = "main_thread_hang_stage"
        const val ANR_SESSION_STARTUP_TYPE = "session_startup_type"
    }
}
