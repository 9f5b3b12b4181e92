/*
 * Holds three time-spent tracker settings in milliseconds, and only the Builder can create it. The
 * Builder has no setters, so build() yields a timer period of 0, a minimal scope session of 1000
 * ms and a launch timeout of 30000 ms.
 */
package ru.pelraro.appmetricstracker.monitors.timespent

class TimeSpentSessionTrackerConfig private constructor(
    val periodForTimerMs: Long,
    val minimalScopeSessionDurationMs: Long,
    val launchTimeoutMs: Long
) {

    class Builder {

        private var periodForTimerMs: Long = 0
        private var minimalScopeSessionDurationMs: Long = 1000
        private var launchTimeoutMs: Long = 30000

        fun build() =
            TimeSpentSessionTrackerConfig(
                periodForTimerMs,
                minimalScopeSessionDurationMs,
                launchTimeoutMs
            )
    }

    companion object {
    }
}
