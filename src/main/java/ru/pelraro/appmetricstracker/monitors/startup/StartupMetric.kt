/*
 * Records a startup duration in milliseconds, the page reached and the data source as a
 * serializable metric. The nested Serializer object converts it to and from JSON under the key
 * app_startup.
 */
package ru.pelraro.appmetricstracker.monitors.startup

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

import ru.pelraro.appmetricstracker.api.AppMetric
import ru.pelraro.appmetricstracker.api.AppMetricSerializer

@Serializable
@SerialName("app_startup")
data class StartupMetric(

        @SerialName("time_in_millis")
        val startUpTime: Long,
        @SerialName("page")
        val page: String,

        @SerialName("data_source")
        val dataSource: StartupDataSource

) : AppMetric {

    object Serializer : AppMetricSerializer<StartupMetric>() {

        override val key = "app_startup"

        override fun serialize(metric: StartupMetric): String {
            // JSON field names follow the SerialName annotations, such as time_in_millis for
            // startUpTime.
            return serializer.encodeToString(metric)
        }

        override fun deserialize(json: String): StartupMetric {
            // Input that does not match this shape makes the decode throw a serialization
            // exception.
            return serializer.decodeFromString(json)
        }

    }

}
