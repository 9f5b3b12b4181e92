/*
 * Shows the privacy policy only while the configuration enables it and the preference has not been
 * cleared by markPrivacyPolicyShown.
 */
package ru.pelraro.ui

import android.content.SharedPreferences
import ru.pelraro.config.ConfigurationRepository
import javax.inject.Inject

class SystemGoogleAccountPermissionImpl @Inject constructor(
    private val sharedPreferences: SharedPreferences,
    private val configRepo: ConfigurationRepository
) : SystemGoogleAccountPermission {

    /**
     * A missing key counts as true, so before the first mark the configuration flag alone decides.
     */
    override fun shouldShowPrivacyPolicy() : Boolean {
        return configRepo.getConfiguration().privacyPolicyPermissionEnabled &&
                sharedPreferences.getBoolean(SHOW_PRIVACY_POLICY_KEY, true)
    }

    override fun markPrivacyPolicyShown() {
        sharedPreferences.edit().putBoolean(SHOW_PRIVACY_POLICY_KEY, false).apply()
    }

    companion object {
        private const val SHOW_PRIVACY_POLICY_KEY = "privacy_policy_should_be_shown_key"
    }
}
