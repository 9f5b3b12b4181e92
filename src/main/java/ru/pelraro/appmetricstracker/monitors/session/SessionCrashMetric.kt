/*
 * Defines a serializable metric that flags whether a session crashed, named "session_crash" with
 * the field "is_crashed". Its nested Serializer turns it to and from a JSON string using the
 * inherited `serializer` format, and exposes the metric's key.
 */
package ru.pelraro.appmetricstracker.monitors.session

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.serializer
import ru.pelraro.appmetricstracker.api.AppMetric
import ru.pelraro.appmetricstracker.api.AppMetricSerializer

@Serializable
@SerialName("session_crash")
data class SessionCrashMetric(
    @SerialName("is_crashed") val isCrashed: Boolean,
) : AppMetric {

    object Serializer : AppMetricSerializer<SessionCrashMetric>() {
        private const val KEY = "session_crash"

        override fun deserialize(json: String): SessionCrashMetric {
            val format = serializer
            // The serializer is looked up through the format's own module, so registrations made
            // in serializer apply.
            return format.decodeFromString(format.serializersModule.serializer(), json)
        }

        override fun serialize(metric: SessionCrashMetric): String {
            val format = serializer
            // Encoding uses the same module lookup as decoding, so both directions resolve the
            // same serializer.
            return format.encodeToString(format.serializersModule.serializer(), metric)
        }

        /**
         * The key equals the class's serial name, so both identify this metric as "session_crash".
         */
        override val key: String = KEY
    }
}
