/*
 * Builds at most one app-size event from the first AppSizeMetric in a session, and returns an
 * empty list when there is none. Its map holds any custom parameters plus the size in kilobytes
 * and a bucketed size category.
 */
package ru.pelraro.appmetricstracker.internal.sender.event.creators

import ru.pelraro.appmetricstracker.api.sender.DataBucketizer
import ru.pelraro.appmetricstracker.api.sender.Event
import ru.pelraro.appmetricstracker.internal.sender.bucketizers.AppSizeBucketizer
import ru.pelraro.appmetricstracker.internal.sender.event.MetricEventsCreator
import ru.pelraro.appmetricstracker.internal.sender.event.MetricParams
import ru.pelraro.appmetricstracker.internal.session.SessionInfo
import ru.pelraro.appmetricstracker.monitors.buildsize.AppSizeMetric

/**
 * Создаёт одно событие для AppSize метрики
 *
 * appSizeBucketizer – функция, округляющая размер билда. Может не применять округление
 * paramsFiller – функция, добавляюшая в мапу параметров для события можно добавить кастомные параметры
 */
internal class AppSizeEventsCreator(
    private val paramsFiller: (MutableMap<String, String>, AppSizeMetric) -> Unit = { _,_ -> },
    private val appSizeBucketizer: DataBucketizer<Long> = AppSizeBucketizer,
) : MetricEventsCreator() {
    override fun createEvents(sessionInfo: SessionInfo): List<Event> {
        return sessionInfo.metrics.filterIsInstance<AppSizeMetric>().firstOrNull()?.let { metric ->
            MetricParams(
                metric = metric,
                value = mutableMapOf<String, String>().apply {
                    // The custom filler writes first, so size_kb and size_category overwrite any
                    // custom entries with those names.
                    paramsFiller(this, metric)

                    // Integer division truncates, so 5,000,000 bytes gives 4882. The category is
                    // computed from the byte count, not from this kilobyte value.
                    put(Param.SIZE_PARAM, ((metric.appSize / 1024).toString()))
                    put(Param.SIZE_CATEGORY_PARAM, appSizeBucketizer.toBucket(metric.appSize))
                }
            )
        }?.let { (_, params) ->
            listOf(Event("app_metrics_app_size", params))
        } ?: emptyList()
    }

    private companion object Param {
        const val SIZE_PARAM = "size_kb"
        const val SIZE_CATEGORY_PARAM = "size_category"
    }
}
