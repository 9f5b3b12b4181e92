package ru.pelraro.appmetricstracker.monitors.traffic.tagged

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.serializer
import ru.pelraro.appmetricstracker.api.AppMetric
import ru.pelraro.appmetricstracker.api.AppMetricSerializer

/**
 * A metric containing a tagged network request info.
 *
 * @property appId application id
 * @property requestId id of the request
 * @property tag tag of the request
 * @property path path of the request
 * @property error an error that occurred for the request, if any
 * @property responseCode HTTP response code. If equals to [RESPONSE_CODE_ABSENT], the response
 *                        code is absent
 * @property durationMs duration in milliseconds
 * @property requestSize request size
 * @property responseSize response size
 * @property extras extra information
 */
@SerialName("tagged_traffic")
@Serializable
public data class TaggedTrafficMetric(
    val appId: String,
    val requestId: String,
    val tag: String,
    val path: String,
    val error: RequestError?,
    val responseCode: Int,
    val durationMs: Long,
    val requestSize: Long,
    val responseSize: Long,
    val extras: Map<String, String>
) : AppMetric {

    public object Serializer : AppMetricSerializer<TaggedTrafficMetric>() {
        override val key: String = "tagged_traffic"

        override fun deserialize(json: String): TaggedTrafficMetric {
            // The type argument is inferred from the return type, and its serializer is looked up
            // in the shared serializer's module.
            return serializer.decodeFromString(serializer.serializersModule.serializer(), json)
        }

        override fun serialize(metric: TaggedTrafficMetric): String {
            return serializer.encodeToString(serializer.serializersModule.serializer(), metric)
        }
    }

    public companion object {
        /**
         * HTTP status codes are never negative, so -1 cannot be mistaken for a real response code.
         */
        public const val RESPONSE_CODE_ABSENT: Int = -1
    }
}
