package ru.pelraro.timespent.tracker

/**
 * Counts the time spent in one scope (the app, a page, a stage). An implementation overrides
 * either [startTracking] or [trackTimeSpent]; each of the two starts counting through the other,
 * and [startSession] is the same start for screens.
 */
interface TimeSpentSessionTracker {

    fun startTracking(): Unit = trackTimeSpent()

    fun trackTimeSpent(): Unit = startTracking()

    fun startSession(): Unit = startTracking()
}
