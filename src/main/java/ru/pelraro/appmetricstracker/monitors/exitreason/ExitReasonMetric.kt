/*
 * Wraps an exit reason as a metric and supplies the JSON serializer registered under the
 * exit_reason key, the same string as the class's serial name.
 */
package ru.pelraro.appmetricstracker.monitors.exitreason

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import ru.pelraro.appmetricstracker.api.AppMetric
import ru.pelraro.appmetricstracker.api.AppMetricSerializer

@Serializable
@SerialName("exit_reason")
data class ExitReasonMetric(
    val reason: ExitReason,
) : AppMetric {

    object Serializer : AppMetricSerializer<ExitReasonMetric>() {

        override val key: String = KEY

        override fun serialize(metric: ExitReasonMetric): String {
            return serializer.encodeToString(metric)
        }

        /**
         * Decoding malformed JSON, or JSON for another metric type, throws instead of returning
         * null.
         */
        override fun deserialize(json: String): ExitReasonMetric {
            return serializer.decodeFromString<ExitReasonMetric>(json)
        }

        private const val KEY = "exit_reason"
    }
}
