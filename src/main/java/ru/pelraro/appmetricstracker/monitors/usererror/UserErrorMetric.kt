/*
 * Defines a serializable user error metric that carries a single error code, with a nested
 * Serializer that turns it to and from JSON.
 */
package ru.pelraro.appmetricstracker.monitors.usererror

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import ru.pelraro.appmetricstracker.api.AppMetric
import ru.pelraro.appmetricstracker.api.AppMetricSerializer

@Serializable
@SerialName("user_error")
class UserErrorMetric(
    @SerialName("error_code")
    val errorCode: String
) : AppMetric {

    object Serializer : AppMetricSerializer<UserErrorMetric>() {

        override val key: String = "user_error"

        override fun deserialize(json: String): UserErrorMetric {
            // Relies on @SerialName to map the JSON field error_code onto errorCode.
            return serializer.decodeFromString<UserErrorMetric>(json)
        }

        override fun serialize(metric: UserErrorMetric): String {
            return serializer.encodeToString(metric)
        }
    }
}
