/*
 * Decides whether sensitive POST parameters should be removed by combining a configuration flag
 * with the privacy-policy state from SystemGoogleAccountPermissionImpl and the license agreement's
 * validity. Every collaborator is built fresh from the context on each call, so nothing is kept
 * between calls.
 */
package ru.pelraro.util

import android.content.Context
import androidx.preference.PreferenceManager
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.ui.SystemGoogleAccountPermissionImpl

class SensitiveParamsBeforeConsentHelper(private val context: Context) {

	private fun isConsentMissing(): Boolean {
		val configurationProvider = ConfigurationRepository.from(context)
		val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
		val systemGoogleAccountPermission = SystemGoogleAccountPermissionImpl(
			sharedPreferences,
			configurationProvider
		)
		val licenseAgreementManager = LicenseAgreementManager.from(context)
		val shouldShowPrivacyPolicy = systemGoogleAccountPermission.shouldShowPrivacyPolicy()
		val isAgreementValid = licenseAgreementManager.isAgreementValid
		return !shouldShowPrivacyPolicy || !isAgreementValid
	}

	fun shouldRemoveSensitivePostParams(): Boolean {
		// Returns true only when the flag is set, the privacy policy is to be shown and the
		// agreement is valid, because isConsentMissing is true if either of the last two fails.
		return ConfigurationRepository.from(context).configuration.needToRemoveSensitivePostParams && !isConsentMissing()
	}
}
