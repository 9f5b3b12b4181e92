/*
 * Returns the agreement URL together with the privacy policy URL from the repository's license
 * agreement config; the second value may be null.
 */
package ru.pelraro.ui.fragments

import ru.pelraro.util.relocation.LicenseAgreementConfigRepository

object LicenseDataUtil {

    fun getAgreementAndPrivacyUrls(agreementConfigRepository: LicenseAgreementConfigRepository): Pair<String, String?> {
        val config = agreementConfigRepository.licenseAgreementConfig
        return Pair(agreementConfigRepository.agreementUrl, config.privacyPolicyUrl)
    }
}
