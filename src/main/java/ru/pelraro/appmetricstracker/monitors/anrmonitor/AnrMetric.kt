/*
 * Holds one ANR record (its duration, the latest screen name, whether the app was in the
 * background and whether app components were initialized) and turns it into JSON and back through
 * the nested Serializer object.
 */
package ru.pelraro.appmetricstracker.monitors.anrmonitor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import ru.pelraro.appmetricstracker.api.AppMetric
import ru.pelraro.appmetricstracker.api.AppMetricSerializer

@Serializable
@SerialName(AnrMetric.Serializer.TAG_NAME)
internal data class AnrMetric(
    // Duration of the ANR
    @SerialName("anr_duration")
    val anrDuration: Long,
    @SerialName("screen_name")
    val latestScreenName: String,
    @SerialName("in_background")
    val isInBackground: Boolean,
    @SerialName("is_app_components_initialized")
    val isAppComponentsInitialized: Boolean,
) : AppMetric {

    object Serializer : AppMetricSerializer<AnrMetric>() {

        /**
         * TAG_NAME is both the class's serial name and this serializer's key, so changing it
         * renames the type in encoded output and the key at once.
         */
        const val TAG_NAME = "anr"

        override val key: String = TAG_NAME

        override fun serialize(metric: AnrMetric): String {
            return serializer.encodeToString(metric)
        }

        override fun deserialize(json: String): AnrMetric {
            return serializer.decodeFromString(json)
        }
    }
}
