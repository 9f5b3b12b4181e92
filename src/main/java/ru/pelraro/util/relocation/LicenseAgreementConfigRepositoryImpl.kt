/*
 * Picks, once at construction, which license-agreement config the app uses, and derives the
 * agreement URL from it. The built-in config is compared by date with
 * ActualRelocationConfigRepository. When the relocation date is at least as new, its date and both
 * URLs are used, and every other field is still copied from the built-in config. Each exposed URL
 * gets default mp and mmp query parameters. The properties are initialised top to bottom.
 */
package ru.pelraro.util.relocation

import android.net.Uri
import java.util.Date
import ru.pelraro.config.Configuration
import ru.pelraro.config.Configuration.LicenseAgreementConfig
import ru.pelraro.data.cache.StringsMemcache
import ru.pelraro.util.log.Log
import ru.pelraro.utils.TimeUtils

/**
 * The primary constructor takes the built-in config and the fallback URL directly; the secondary
 * one reads both from Configuration.
 */
class LicenseAgreementConfigRepositoryImpl(
    originalLicenseAgreement: LicenseAgreementConfig,
    originalAgreementUrl: String,
    actualRelocationConfigRepository: ActualRelocationConfigRepository
) : LicenseAgreementConfigRepository {

    constructor(
        configuration: Configuration,
        actualRelocationConfigRepository: ActualRelocationConfigRepository
    ) : this(
        configuration.licenseAgreementConfig,
        configuration.agreementUrl,
        actualRelocationConfigRepository
    )

    // Будь внимателен! реализация ниже предполагает, что в данный момент времени значение только одного конфиг файла
    //  считается актуальным
    override val licenseAgreementConfig = selectLicenseAgreementConfig(
        originalLicenseAgreement,
        actualRelocationConfigRepository
    )

    /**
     * Must stay below licenseAgreementConfig, because resolveAgreementUrl reads that property,
     * which would still be unset if this line ran first.
     */
    override val agreementUrl = resolveAgreementUrl(originalAgreementUrl)

    private val stringsMemcache = actualRelocationConfigRepository.getStringsMemcache()

    override fun getLicenseStringsMemcache(): StringsMemcache = stringsMemcache

    private fun addDefaultQueryParams(url: String): String {
        // An empty URL stays empty instead of becoming a bare query string.
        if (url.isEmpty()) return ""

        val uriOriginal = Uri.parse(url)
        val builder = uriOriginal.buildUpon()

        val currentParameterNames = uriOriginal.queryParameterNames

        if (!currentParameterNames.contains("mp")) {
            builder.appendQueryParameter("mp", "android")
        }

        if (!currentParameterNames.contains("mmp")) {
            builder.appendQueryParameter("mmp", "mail")
        }

        return builder.build().toString()
    }

    /**
     * Prefers the selected config's termsOfUseUrl and uses the given URL only when that is empty;
     * the terms URL already carries both defaults, so the second pass leaves it unchanged.
     */
    private fun resolveAgreementUrl(agreementUrl: String): String {
        return addDefaultQueryParams(
            if (licenseAgreementConfig.termsOfUseUrl.isEmpty()) agreementUrl else
                licenseAgreementConfig.termsOfUseUrl
        )
    }

    private fun selectLicenseAgreementConfig(
        licenseAgreementConfig: LicenseAgreementConfig,
        actualRelocationConfigRepository: ActualRelocationConfigRepository
    ): LicenseAgreementConfig {
        val licenseAgreementDate = licenseAgreementConfig.getLicenseAgreementDate()
        val relocationAgreementDate = actualRelocationConfigRepository.getAgreementDate()
        val privacyPolicyUrl = licenseAgreementConfig.privacyPolicyUrl
        val termsOfUseUrl = licenseAgreementConfig.termsOfUseUrl

        val isRelocationActual =
            isRelocationAgreementNewer(licenseAgreementDate, relocationAgreementDate)

        return if (isRelocationActual) {
            log.d("Get license agreement from relocation config")
            buildLicenseAgreementConfig(
                actualRelocationConfigRepository.getAgreementDate(),
                actualRelocationConfigRepository.getPrivacyPolicyUrl(),
                actualRelocationConfigRepository.getTermsOfUseUrl(),
                licenseAgreementConfig,
            )
        } else {
            log.d("Get license agreement from agreement config")
            buildLicenseAgreementConfig(
                licenseAgreementDate,
                privacyPolicyUrl,
                termsOfUseUrl,
                licenseAgreementConfig,
            )
        }
    }

    private fun buildLicenseAgreementConfig(
        licenseAgreementDate: Date?,
        privacyPolicyUrl: String,
        termsOfUseUrl: String,
        licenseAgreementConfig: LicenseAgreementConfig,
    ): LicenseAgreementConfig {
        return LicenseAgreementConfig(
            licenseAgreementDate,
            addDefaultQueryParams(privacyPolicyUrl),
            addDefaultQueryParams(termsOfUseUrl),
            licenseAgreementConfig.changesHighLevelSummaryUrl,
            licenseAgreementConfig.newslettersCheckboxInitialDialog,
            licenseAgreementConfig.newslettersAgreementUpdatedDialog,
            licenseAgreementConfig.acceptCheckboxOnInitialDialogEnabled,
            licenseAgreementConfig.acceptCheckboxOnAgreementUpdatedDialogEnabled,
            licenseAgreementConfig.shouldShowRelocationMessage,
        )
    }

    /**
     * A null relocation date always keeps the built-in config. Relocation wins when the built-in
     * date is null, or when the relocation time is later than or equal to the built-in time, so
     * ties go to relocation.
     */
    private fun isRelocationAgreementNewer(
        licenseAgreementDate: Date?,
        relocationAgreementDate: Date?): Boolean {
        return relocationAgreementDate != null &&
                (licenseAgreementDate == null ||
                        TimeUtils.isMore(relocationAgreementDate.time, licenseAgreementDate.time) ||
                        TimeUtils.isEquals(relocationAgreementDate.time, licenseAgreementDate.time))
    }

    companion object {
        private val log = Log.getLog("LicenseAgreementManager")
    }
}
