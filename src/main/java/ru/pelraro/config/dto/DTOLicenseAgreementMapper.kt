/*
 * Builds Configuration.LicenseAgreementConfig from the license-agreement block of the whole
 * configuration DTO. The agreement date string is parsed into a Date, the two newsletter checkbox
 * settings become enum values, and the URLs and accept and relocation flags pass through. A blank
 * or unparseable date becomes null instead of failing the mapping.
 */
package ru.pelraro.config.dto

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration
import ru.pelraro.util.log.Log

class DTOLicenseAgreementMapper : DTOMapper<DTOConfiguration.Config, Configuration.LicenseAgreementConfig> {

    /**
     * Blank input returns null without logging; other input must be day, month and four-digit year
     * separated by dots, or the parse error is logged as a warning and null is returned.
     */
    private fun mapDate(from: String): Date? {
        if (from.isBlank()) {
            return null

        } else {
            // A new formatter is built on each call, so no SimpleDateFormat instance, which holds
            // mutable parse state, is shared between calls.
            val dateFormatter = SimpleDateFormat("dd.MM.yyyy")
            return try {
                dateFormatter.parse(from)

            } catch (e: ParseException) {
                LOG.w("Cannot parse license date", e)
                null
            }
        }
    }

    /**
     * Matching is exact and case-sensitive; any value other than the two listed ones yields
     * DISABLED.
     */
    private fun mapNewslettersCheckbox(value: String): Configuration.LicenseAgreementConfig.NewslettersCheckbox {
        return when (value) {
            "always" -> Configuration.LicenseAgreementConfig.NewslettersCheckbox.ALWAYS
            "only_first_time" -> Configuration.LicenseAgreementConfig.NewslettersCheckbox.ONLY_FIRST_TIME
            else -> Configuration.LicenseAgreementConfig.NewslettersCheckbox.DISABLED
        }
    }

    override fun mapEntity(from: DTOConfiguration.Config): Configuration.LicenseAgreementConfig {
        val agreement = from.licenseAgreement
        return Configuration.LicenseAgreementConfig(
            mapDate(agreement.agreementDate)?.clone() as Date?,
            agreement.privacyPolicyUrl,
            agreement.termsOfUseUrl,
            agreement.changesHighLevelSummaryUrl,
            mapNewslettersCheckbox(agreement.newslettersCheckboxInitialDialog),
            mapNewslettersCheckbox(agreement.newslettersCheckboxAgreementUpdatedDialog),
            agreement.isAcceptCheckboxInitialDialog,
            agreement.isAcceptCheckboxAgreementUpdatedDialog,
            agreement.isShowRelocationMessage
        )
    }

    companion object {
        private val LOG = Log.getLog("DTOLicenseAgreementMapper")
    }
}
