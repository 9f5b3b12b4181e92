/*
 * Declares navigation to open an email-restore screen, optionally for a given blocked email, and
 * to close it.
 */
package ru.pelraro.credentialsexchanger.unblockvkusers

interface RestoreVkEmailHelper {
    fun openRestoreVkEmail(
        failUrl: String,
        addToBackStack: Boolean
    )

    fun openRestoreVkEmailForBlockedEmail(
        blockedEmail: String,
        failUrl: String,
        addToBackStack: Boolean
    )

    fun closeRestoreVkEmail()
}
