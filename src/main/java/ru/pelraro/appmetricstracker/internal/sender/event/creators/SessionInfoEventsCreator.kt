/*
 * Merges three independently built parameter groups into one session event: the termination
 * reason, main-thread hang details and the user error count. The maps are joined with +, so on a
 * duplicate key the later map wins, with errors over hang over exit. The termination reason comes
 * from ExitReasonMetric on Android 11 or later and from SessionCrashMetric on earlier versions.
 * Hang details shrink to a single NONE stage when ANR tracking is off.
 */
package ru.pelraro.appmetricstracker.internal.sender.event.creators

import ru.pelraro.appmetricstracker.api.sender.Event
import ru.pelraro.appmetricstracker.internal.sender.event.MetricEventsCreator
import ru.pelraro.appmetricstracker.internal.sender.event.MetricParams
import ru.pelraro.appmetricstracker.internal.session.SessionInfo
import ru.pelraro.appmetricstracker.internal.utils.isAndroid11OrLater
import ru.pelraro.appmetricstracker.monitors.anrmonitor.AnrMetric
import ru.pelraro.appmetricstracker.monitors.exitreason.ExitReason
import ru.pelraro.appmetricstracker.monitors.exitreason.ExitReasonMetric
import ru.pelraro.appmetricstracker.monitors.session.SessionCrashMetric
import ru.pelraro.appmetricstracker.monitors.usererror.UserErrorMetric

/**
 * Создаёт одно событие для сессии
 *
 * exitReasonParamsFiller – функция, добавляюшая в мапу параметров для события можно добавить кастомные параметры
 * crashParamsFiller – функция, добавляюшая в мапу параметров для события можно добавить кастомные параметры
 */
internal class SessionInfoEventsCreator(
    private val exitReasonParamsFiller: (MutableMap<String, String>, ExitReasonMetric) -> Unit = { _,_ -> },
    private val crashParamsFiller: (MutableMap<String, String>, SessionCrashMetric) -> Unit = { _,_ -> },
) : MetricEventsCreator() {
    override fun createEvents(sessionInfo: SessionInfo): List<Event> {
        val exitParams = buildExitReasonParams(sessionInfo)
        // When tracking is disabled, only the stage key is present. main_thread_hang and the other
        // hang keys are absent rather than false.
        val hangParams = if (sessionInfo.isAnrTrackingEnabled) {
            buildHangParams(sessionInfo)
        } else {
            // Мониторинг ANR выключен
            mapOf(Param.MAIN_THREAD_HANG_STAGE to "NONE")
        }
        val errorParams = buildErrorParams(sessionInfo)

        val sessionParams = exitParams + hangParams + errorParams

        return listOf(
            Event("app_metrics_session", sessionParams),
        )
    }

    // Only the first AnrMetric is read, so a session with several hangs reports the flags of the
    // earliest one in the list. With no AnrMetric, main_thread_hang and the background flag are
    // both "false" and the stage is NO_HANG.
    private fun buildHangParams(sessionInfo: SessionInfo): Map<String, String> {
        val anrMetric = sessionInfo.metrics.filterIsInstance<AnrMetric>().firstOrNull()
        val hasHang = anrMetric != null
        val inBackground = anrMetric?.isInBackground ?: false
        val isAppComponentsInitialized = anrMetric?.isAppComponentsInitialized ?: false
        // NO_HANG must be tested before INIT, because a missing metric defaults
        // isAppComponentsInitialized to false and would otherwise be reported as INIT.
        val hangStage = when {
            !hasHang -> "NO_HANG"
            !isAppComponentsInitialized -> "INIT"
            inBackground -> "BG"
            else -> "FG"
        }

        return mapOf(
            Param.MAIN_THREAD_HANG to hasHang.toString(),
            Param.MAIN_THREAD_HANG_IN_BACKGROUND to inBackground.toString(),
            Param.MAIN_THREAD_HANG_SESSION_STARTUP_TYPE to sessionInfo.startupType.typeName,
            Param.MAIN_THREAD_HANG_STAGE to hangStage,
        )
    }

    // Counts every UserErrorMetric in the session, so the key is always present and a session
    // without errors gives "0".
    private fun buildErrorParams(sessionInfo: SessionInfo): Map<String, String> = mapOf(
        Param.ERROR_COUNT to sessionInfo.metrics.filterIsInstance<UserErrorMetric>().size.toString()
    )

    // Returns an empty map when the branch for the current Android version finds no matching
    // metric, so termination_reason is then left out of the session event.
    private fun buildExitReasonParams(sessionInfo: SessionInfo): Map<String, String> {
        return if (isAndroid11OrLater()) {
            sessionInfo.metrics.filterIsInstance<ExitReasonMetric>().firstOrNull()
                ?.let { exitReasonMetric ->
                    MetricParams(
                        metric = exitReasonMetric,
                        value = mutableMapOf<String, String>().apply {
                            // The reason is put before the filler runs, so here, unlike in the ANR
                            // and size creators, the custom filler can overwrite
                            // termination_reason.
                            put(Param.TERMINATION_REASON, exitReasonMetric.reason.name)

                            exitReasonParamsFiller(this, exitReasonMetric)
                        }
                    )
                }
        } else {
            sessionInfo.metrics.filterIsInstance<SessionCrashMetric>().firstOrNull()
                ?.let { crashMetric ->
                    MetricParams(
                        metric = crashMetric,
                        value = mutableMapOf<String, String>().apply {
                            put(
                                Param.TERMINATION_REASON,
                                when {
                                    // Below Android 11 only a crashed or not-crashed flag is
                                    // available, so every non-crash session is reported as
                                    // REASON_USER_REQUESTED.
                                    crashMetric.isCrashed -> ExitReason.REASON_CRASH
                                    else -> ExitReason.REASON_USER_REQUESTED
                                }.name
                            )

                            crashParamsFiller(this, crashMetric)
                        }
                    )
                }
        }?.let { (_, params) -> params } ?: emptyMap()
    }

    // Key names for the session event, visible only inside this creator.
    private companion object Param {
        const val TERMINATION_REASON = "termination_reason"

        const val MAIN_THREAD_HANG = "main_thread_hang"
        const val MAIN_THREAD_HANG_IN_BACKGROUND = "main_thread_hang_in_background"
        const val MAIN_THREAD_HANG_SESSION_STARTUP_TYPE = "main_thread_hang_session_startup_type"
        const val MAIN_THREAD_HANG_STAGE = "main_thread_hang_stage"

        const val ERROR_COUNT = "error_count"
    }
}
