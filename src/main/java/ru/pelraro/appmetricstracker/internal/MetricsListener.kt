package ru.pelraro.appmetricstracker.internal

/**
 * Told when the stored metrics of the current session change.
 */
fun interface MetricsListener {
    fun onMetricsUpdated()
}
