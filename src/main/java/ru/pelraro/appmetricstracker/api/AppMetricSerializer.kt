/*
 * Base for metric serializers that pair a key with JSON conversion.
 */
package ru.pelraro.appmetricstracker.api

import kotlinx.serialization.json.Json

abstract class AppMetricSerializer<out T : AppMetric> {

    abstract val key: String

    /**
     * Json configured with encodeDefaults so default-valued properties are written out.
     */
    protected val serializer = Json { encodeDefaults = true }

    abstract fun serialize(metric: @UnsafeVariance T): String

    abstract fun deserialize(json: String): T

}
