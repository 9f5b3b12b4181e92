/*
 * Adapts the app configuration's Google Pay plate settings to the repository interface, turning a
 * merchant's config fee entry into a Fee and answering the per-merchant fee flag.
 */
package ru.pelraro.ui.fragments.mailbox.plates.googlepay

import ru.pelraro.config.Configuration
import ru.pelraro.googlepay.repository.GooglePayConfigurationRepository

class GooglePayConfigurationRepositoryImpl(private val configuration: Configuration) :
    GooglePayConfigurationRepository {

    override fun getFee(merchant: String): GooglePayConfigurationRepository.Fee? {
        val fee = configuration.googlePayPaymentPlatesConfig.getFeeFor(merchant)
        // A merchant with no fee entry in the config gives null, not a zero Fee.
        return fee?.let { GooglePayConfigurationRepository.Fee(it.feePercentage, it.minFeeAmount) }
    }

    /**
     * Answers from the config's shouldPassSubjectForMerchant check for the same merchant.
     */
    override fun isFeeEnabled(merchant: String): Boolean =
        configuration.googlePayPaymentPlatesConfig.shouldPassSubjectForMerchant(merchant)

}
