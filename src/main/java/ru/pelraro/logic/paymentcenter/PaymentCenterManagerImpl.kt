/*
 * Keeps the payment center usage flag in the default shared preferences and works out account-menu
 * availability from the current configuration.
 */
package ru.pelraro.logic.paymentcenter

import android.content.Context
import android.preference.PreferenceManager

import ru.pelraro.config.ConfigurationRepository

class PaymentCenterManagerImpl(private val context: Context) : PaymentCenterManager {

    companion object {
        private const val USAGE_STATUS_KEY = "payment_center_has_been_used"
    }

    /**
     * apply() writes in the background, and nothing in this class resets the flag, so once set it
     * stays true.
     */
    override fun markAsUsed() {
        PreferenceManager.getDefaultSharedPreferences(context)
            .edit()
            .putBoolean(USAGE_STATUS_KEY, true)
            .apply()
    }

    /**
     * Returns false until markAsUsed has stored the flag.
     */
    override fun hasBeenUsed(): Boolean =
        PreferenceManager.getDefaultSharedPreferences(context).getBoolean(USAGE_STATUS_KEY, false)

    override fun isAvailableInAccountMenu(): Boolean {
        val paymentCenterSettings =
            ConfigurationRepository.from(context).configuration.paymentCenterSettings
        // Both conditions must hold, so an enabled entry whose URL is blank, such as " ", still
        // gives false.
        return paymentCenterSettings.isEnabledInAccountMenu && paymentCenterSettings.url.isNotBlank()
    }
}
