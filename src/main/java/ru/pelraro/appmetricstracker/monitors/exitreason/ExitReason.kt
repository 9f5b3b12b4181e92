/*
 * Mirrors the platform's ApplicationExitInfo reason constants as a serializable enum, keeping each
 * platform value in code so a raw reason can be mapped back to a constant.
 */
package ru.pelraro.appmetricstracker.monitors.exitreason

import android.app.ApplicationExitInfo
import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization writes these constants by name, not by code, so renaming one changes the
 * stored form.
 */
@Serializable
enum class ExitReason(val code: Int) {
    REASON_ANR(ApplicationExitInfo.REASON_ANR),
    REASON_CRASH(ApplicationExitInfo.REASON_CRASH),
    REASON_CRASH_NATIVE(ApplicationExitInfo.REASON_CRASH_NATIVE),
    REASON_DEPENDENCY_DIED(ApplicationExitInfo.REASON_DEPENDENCY_DIED),
    REASON_EXCESSIVE_RESOURCE_USAGE(ApplicationExitInfo.REASON_EXCESSIVE_RESOURCE_USAGE),
    REASON_EXIT_SELF(ApplicationExitInfo.REASON_EXIT_SELF),
    REASON_INITIALIZATION_FAILURE(ApplicationExitInfo.REASON_INITIALIZATION_FAILURE),
    REASON_LOW_MEMORY(ApplicationExitInfo.REASON_LOW_MEMORY),
    REASON_OTHER(ApplicationExitInfo.REASON_OTHER),
    REASON_PERMISSION_CHANGE(ApplicationExitInfo.REASON_PERMISSION_CHANGE),
    REASON_SIGNALED(ApplicationExitInfo.REASON_SIGNALED),
    REASON_UNKNOWN(ApplicationExitInfo.REASON_UNKNOWN),
    REASON_USER_REQUESTED(ApplicationExitInfo.REASON_USER_REQUESTED),
    REASON_USER_STOPPED(ApplicationExitInfo.REASON_USER_STOPPED),
    REASON_FREEZER(ApplicationExitInfo.REASON_FREEZER);

    companion object {
        /**
         * Scans all constants in order; a code not listed here returns null rather than
         * REASON_UNKNOWN.
         */
        fun findByCode(code: Int): ExitReason? {
            return values().find { it.code == code }
        }
    }
}
