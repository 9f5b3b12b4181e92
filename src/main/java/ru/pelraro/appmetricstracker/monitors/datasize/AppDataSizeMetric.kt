/*
 * Defines the serializable data-size metric and its JSON serializer, which is registered under the
 * key app_data_size.
 */
package ru.pelraro.appmetricstracker.monitors.datasize

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import ru.pelraro.appmetricstracker.api.AppMetric
import ru.pelraro.appmetricstracker.api.AppMetricSerializer

/**
 * The map is written under size_in_bytes. AppDataSizeMonitor fills it with the keys caches, data
 * and total.
 */
@Suppress("SERIALIZER_TYPE_INCOMPATIBLE")
@Serializable
@SerialName("app_data_size")
data class AppDataSizeMetric(
    /**
     * Metric value, stored in bytes.
     * Key is the name of statistic
     */
    @SerialName("size_in_bytes")
    val appDataSizes: Map<String, Long>
) : AppMetric {

    object Serializer : AppMetricSerializer<AppDataSizeMetric>() {
        private val NAME = "app_data_size"

        /**
         * This key matches the class's SerialName, so both name the metric app_data_size.
         */
        override val key: String
            get() = NAME

        @Suppress("DEPRECATION")
        override fun deserialize(json: String): AppDataSizeMetric {
            return serializer.decodeFromString(json)
        }

        @Suppress("DEPRECATION")
        override fun serialize(metric: AppDataSizeMetric): String {
            return serializer.encodeToString(metric)
        }
    }
}
