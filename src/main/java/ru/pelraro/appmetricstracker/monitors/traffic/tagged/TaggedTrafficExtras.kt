package ru.pelraro.appmetricstracker.monitors.traffic.tagged

/**
 * Extras for the tagged traffic metric.
 *
 * @property params a map of extra info represented as a string-based key-value pair
 */
public data class TaggedTrafficExtras(
    val params: Map<String, String> = linkedMapOf()
)
