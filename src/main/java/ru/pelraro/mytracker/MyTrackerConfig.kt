/*
 * Holds tracker flush, buffering and configure-delay settings taken from the app configuration.
 */
package ru.pelraro.mytracker

data class MyTrackerConfig(
    val isTrackerFlushOnBackgroundEnabled: Boolean,
    val isTrackerFlushOnAccountSwitchEnabled: Boolean,
    val bufferingPeriod: Int,
    val configureDelay: Long,
    val isBufferOnFlushEnabled: Boolean,
)
