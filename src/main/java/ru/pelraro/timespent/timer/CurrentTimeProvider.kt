package ru.pelraro.timespent.timer

/**
 * TimeProvider for getting current time
 */
fun interface CurrentTimeProvider {
    /**
     * Trackers store and subtract these readings, so every reading must use the same unit and
     * clock.
     */
    fun getCurrentTime(): Long
}
