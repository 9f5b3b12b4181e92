/*
 * Logs a metric key with its data instead of sending it.
 */
package ru.pelraro.appmetricstracker.api.sender

interface MetricsSenderLogger {

    fun logMetric(
        metricKey: String,
        data: Map<String, Any?>
    )

}
