package ru.pelraro.util.push

import android.content.Context

/**
 * The service is missing and the user cannot fix that, so there is nothing to show.
 */
class AvailabilityCheckResultNotAvailable : AvailabilityCheckResult {
    override val isAvailable: Boolean = false
    override val isUserRecoverable: Boolean = false

    override fun showUserRecoveryNotification(context: Context) {
    }
}
