/*
 * Builds a single app-data-sizes event from the first AppDataSizeMetric in a session. Each storage
 * entry in appDataSizes expands through buildSizeParams into two keys: the storage name with a
 * kilobyte suffix, and the storage name with a category suffix. All these pairs are merged into
 * one map alongside any custom parameters.
 */
package ru.pelraro.appmetricstracker.internal.sender.event.creators

import ru.pelraro.appmetricstracker.api.sender.DataBucketizer
import ru.pelraro.appmetricstracker.api.sender.Event
import ru.pelraro.appmetricstracker.internal.sender.bucketizers.DataSizeBucketizer
import ru.pelraro.appmetricstracker.internal.sender.event.MetricEventsCreator
import ru.pelraro.appmetricstracker.internal.sender.event.MetricParams
import ru.pelraro.appmetricstracker.internal.session.SessionInfo
import ru.pelraro.appmetricstracker.monitors.datasize.AppDataSizeMetric

/**
 * Создаёт одно событие для AppDataSizeMetric – с размерами данных приложения
 *
 * appDataSizeBucketizer – функция, округляющая размер данных. Может не применять округление
 * paramsFiller – функция, добавляюшая в мапу параметров для события можно добавить кастомные параметры
 */
internal class AppDataSizeEventsCreator(
    private val appDataSizeBucketizer: DataBucketizer<Long> = DataSizeBucketizer,
    private val paramsFiller: (MutableMap<String, String>, AppDataSizeMetric) -> Unit = { _,_ -> },
) : MetricEventsCreator() {
    override fun createEvents(sessionInfo: SessionInfo): List<Event> {
        // The !! throws a NullPointerException when the session contains no AppDataSizeMetric, and
        // any such metrics after the first are ignored.
        val appDataSizeMetric = sessionInfo.metrics.filterIsInstance<AppDataSizeMetric>().firstOrNull()!!

        return MetricParams(
            metric = appDataSizeMetric,
            value = mutableMapOf<String, String>().apply {
                // The filler runs before putAll, so size keys replace custom keys that have the
                // same name.
                paramsFiller(this, appDataSizeMetric)

                putAll(
                    appDataSizeMetric.appDataSizes.flatMap { (storage, size) ->
                        buildSizeParams(storage, size)
                    }
                )
            }
        ).let { (_, params) ->
            listOf(Event("app_metrics_app_data_sizes", params))
        }
    }

    // Kilobytes come from integer division, so 1536 bytes gives 1 and anything under 1024 gives 0.
    // The bucketizer receives the raw byte count, not the kilobyte value. For example, storage
    // "cache" yields the keys cache_size_kb and cache_size_category.
    private fun buildSizeParams(storage: String, sizeBytes: Long): List<Pair<String, String>> {
        val kbSize = sizeBytes / 1024
        return listOf(
            "${storage}${Param.SIZE_PARAM_POSTFIX}" to kbSize.toString(),
            "${storage}${Param.SIZE_CATEGORY_POSTFIX}" to appDataSizeBucketizer.toBucket(sizeBytes),
        )
    }

    private companion object Param {
        const val SIZE_PARAM_POSTFIX = "_size_kb"
        const val SIZE_CATEGORY_POSTFIX = "_size_category"
    }
}
