package ru.pelraro.util.push

import android.content.Context

/**
 * Outcome of a push availability check; an unavailable service may be fixable by the user.
 */
interface AvailabilityCheckResult {
    val isAvailable: Boolean
    val isUserRecoverable: Boolean

    fun showUserRecoveryNotification(context: Context)
}
