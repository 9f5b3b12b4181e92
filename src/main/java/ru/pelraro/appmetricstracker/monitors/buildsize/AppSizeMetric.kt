/*
 * Wraps the app size in bytes as a serializable metric and turns it into JSON and back through a
 * nested Serializer object whose key matches the class's serial name.
 */
package ru.pelraro.appmetricstracker.monitors.buildsize

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import ru.pelraro.appmetricstracker.api.AppMetric
import ru.pelraro.appmetricstracker.api.AppMetricSerializer

@Serializable
@SerialName(AppSizeMetric.Serializer.TAG_NAME)
internal data class AppSizeMetric(
    @SerialName("size_in_bytes")
    val appSize: Long,
) : AppMetric {

    object Serializer : AppMetricSerializer<AppSizeMetric>() {
        /**
         * Renaming this changes the serial name in encoded output and the serializer key together.
         */
        const val TAG_NAME = "build_size"

        override val key: String = TAG_NAME

        override fun serialize(metric: AppSizeMetric): String {
            return serializer.encodeToString(metric)
        }

        override fun deserialize(json: String): AppSizeMetric {
            return serializer.decodeFromString(json)
        }
    }
}
