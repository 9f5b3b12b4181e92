/*
 * Builds the "app_metrics_timespent" event for a time-spent session in three shapes: whole
 * application, per-scope summary and per-scope detail. The private constructor fills the four
 * parameters common to all shapes. Each companion factory then appends its own keys through apply,
 * so the map is complete before the object is returned. toEvent only wraps that map and does no
 * further conversion.
 */
package ru.pelraro.appmetricstracker.monitors.timespent

import ru.pelraro.appmetricstracker.api.AppMetric
import ru.pelraro.appmetricstracker.api.sender.Event

class TimeSpentMetric private constructor(
    scopeName: String,
    startTimestamp: Long,
    logicalDuration: Long,
    sessionSavedByTimer: Boolean
) : AppMetric {

    /**
     * Mutable so that the factories can add keys after the constructor has filled the shared ones.
     */
    private val eventParams: MutableMap<String, String>

    init {
        // logical_duration_sec is truncated to whole seconds, for example 2999 ms becomes "1" and
        // 999 ms becomes "0".
        eventParams = mutableMapOf(
            "scope" to scopeName,
            "start_timestamp" to startTimestamp.toString(),
            "logical_duration_sec" to logicalDuration.toSeconds().toString(),
            "session_saved_by_timer" to sessionSavedByTimer.toString()
        )
    }

    /**
     * Passes eventParams itself rather than building a new map on each call.
     */
    override fun toEvent() = Event("app_metrics_timespent", eventParams)

    /**
     * Integer division truncates toward zero, so -1500 becomes -1 and 1999 becomes 1.
     */
    private fun Long.toSeconds() = this / 1000

    companion object {

        /**
         * The scope name is fixed to "application". Physical duration is converted to seconds,
         * while the launch timeout stays in milliseconds.
         */
        fun createApplication(
            startTimestamp: Long,
            physicalDuration: Long,
            logicalDuration: Long,
            launchTimeout: Long,
            sessionsCount: Int,
            sessionSavedByTimer: Boolean
        ): TimeSpentMetric {
            return TimeSpentMetric(
                "application",
                startTimestamp,
                logicalDuration,
                sessionSavedByTimer
            ).apply {
                // putAll overwrites on equal keys; none of these three keys collide with the
                // constructor's four.
                eventParams.putAll(
                    mapOf(
                        "physical_duration_sec" to physicalDuration.toSeconds().toString(),
                        "launch_timeout_ms" to launchTimeout.toString(),
                        "session_count" to sessionsCount.toString()
                    )
                )
            }
        }

        /**
         * extraParams is merged last, so any entry in it replaces a fixed key. For example,
         * {"is_detail" to "x"} yields is_detail="x", and {"scope" to "y"} replaces the scope name.
         */
        fun createScopeDetail(
            scopeName: String,
            applicationStartTimestamp: Long,
            startTimestamp: Long,
            logicalDuration: Long,
            sessionSavedByTimer: Boolean,
            extraParams: Map<String, String>
        ): TimeSpentMetric {
            return TimeSpentMetric(scopeName, startTimestamp, logicalDuration, sessionSavedByTimer)
                .apply {
                    eventParams.putAll(
                        mapOf(
                            "application_start_timestamp" to applicationStartTimestamp.toString(),
                            "is_detail" to "true"
                        ) + extraParams
                    )
                }
        }

        /**
         * Same keys as the detail variant, plus launch timeout and session count, with is_detail
         * set to "false" and no caller-supplied params.
         */
        fun createScope(
            scopeName: String,
            applicationStartTimestamp: Long,
            startTimestamp: Long,
            logicalDuration: Long,
            launchTimeout: Long,
            sessionsCount: Int,
            sessionSavedByTimer: Boolean
        ): TimeSpentMetric {
            return TimeSpentMetric(scopeName, startTimestamp, logicalDuration, sessionSavedByTimer)
                .apply {
                    eventParams.putAll(
                        mapOf(
                            "application_start_timestamp" to applicationStartTimestamp.toString(),
                            "is_detail" to "false",
                            "launch_timeout_ms" to launchTimeout.toString(),
                            "session_count" to sessionsCount.toString()
                        )
                    )
                }
        }
    }
}
