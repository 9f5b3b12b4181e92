/*
 * Contract for checking whether the privacy policy should appear and recording that it was shown.
 */
package ru.pelraro.ui

interface SystemGoogleAccountPermission {
    fun shouldShowPrivacyPolicy() : Boolean
    fun markPrivacyPolicyShown()
}
