/*
 * Holds one session's sent and received byte counts as a serializable metric, with a Serializer
 * object that converts it to and from a string under the shared key.
 */
package ru.pelraro.appmetricstracker.monitors.traffic.summary

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import ru.pelraro.appmetricstracker.api.AppMetric
import ru.pelraro.appmetricstracker.api.AppMetricSerializer

@Serializable
@SerialName(SummaryTrafficMetric.KEY)
data class SummaryTrafficMetric(
	@SerialName("session_tx_value") val txBytes: Long,
	@SerialName("session_rx_value") val rxBytes: Long
) : AppMetric {
	companion object {
		const val KEY = "summary_traffic"
	}

	object Serializer : AppMetricSerializer<SummaryTrafficMetric>() {
		override val key: String = SummaryTrafficMetric.KEY
		override fun deserialize(json: String): SummaryTrafficMetric {
			// Neither property has a default, so input missing either field makes decoding throw.
			return serializer.decodeFromString<SummaryTrafficMetric>(json)
		}

		override fun serialize(metric: SummaryTrafficMetric): String {
			return serializer.encodeToString<SummaryTrafficMetric>(metric)
		}
	}
}
