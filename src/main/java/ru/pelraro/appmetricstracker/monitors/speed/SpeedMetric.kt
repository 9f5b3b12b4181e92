/*
 * Defines an open, serializable timing metric that pairs a tag with a duration in milliseconds,
 * serialized as "speed". It is not a data class, so equality, hashing and text form are written
 * out by hand over both fields. The nested Serializer converts it to and from JSON through the
 * inherited format's module.
 */
package ru.pelraro.appmetricstracker.monitors.speed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.serializer
import ru.pelraro.appmetricstracker.api.AppMetric
import ru.pelraro.appmetricstracker.api.AppMetricSerializer

@Serializable
@SerialName("speed")
open class SpeedMetric(
    val tag: String,
    @SerialName("time_in_ms") val duration: Long,
) : AppMetric {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing exact runtime classes means a subclass instance never equals a plain
        // SpeedMetric, even with equal fields.
        if (javaClass != other?.javaClass) return false
        other as SpeedMetric
        if (tag != other.tag) return false
        if (duration != other.duration) return false
        return true
    }

    override fun hashCode(): Int {
        // For example, tag "a" (hash 97) and duration 5 give 97 * 31 + 5 = 3012.
        return tag.hashCode() * 31 + duration.hashCode()
    }

    /**
     * This prints the property name "duration", not the serialized name "time_in_ms".
     */
    override fun toString(): String {
        return "SpeedMetric(tag=$tag, duration=$duration)"
    }

    object Serializer : AppMetricSerializer<SpeedMetric>() {
        private const val KEY = "speed"

        override fun deserialize(json: String): SpeedMetric {
            val format = serializer
            return format.decodeFromString(format.serializersModule.serializer(), json)
        }

        override fun serialize(metric: SpeedMetric): String {
            val format = serializer
            return format.encodeToString(format.serializersModule.serializer(), metric)
        }

        override val key: String = KEY
    }
}
