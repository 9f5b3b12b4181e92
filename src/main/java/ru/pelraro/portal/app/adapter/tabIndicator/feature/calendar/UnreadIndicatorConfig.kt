package ru.pelraro.portal.app.adapter.tabIndicator.feature.calendar

/**
 * With no arguments the indicator is off and zero days are monitored.
 */
class UnreadIndicatorConfig(
    private val isEnabled: Boolean = false,
    private val daysCountToMonitor: Int = 0
)
