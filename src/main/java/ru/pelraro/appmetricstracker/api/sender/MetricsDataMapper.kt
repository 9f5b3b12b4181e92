/*
 * Single-method mapper, usable as a lambda, from a metric to string data.
 */
package ru.pelraro.appmetricstracker.api.sender

import ru.pelraro.appmetricstracker.api.AppMetric

fun interface MetricsDataMapper<T : AppMetric> {

    fun toMetricData(value: T): Map<String, String>

}
