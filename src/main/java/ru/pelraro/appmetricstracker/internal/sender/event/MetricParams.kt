/*
 * Pairs one metric with the string parameters built for its event.
 */
package ru.pelraro.appmetricstracker.internal.sender.event

internal data class MetricParams<T>(
    val metric: T,
    val value: Map<String, String>
)
