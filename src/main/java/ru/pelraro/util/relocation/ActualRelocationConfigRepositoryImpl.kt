/*
 * Picks the relocation agreement in effect, which is the one with the latest show date not after
 * the given date, and serves its date, name, URLs and strings. The choice is made lazily on first
 * access and is then kept, so a long-lived instance does not switch to a newer agreement as time
 * passes.
 */
package ru.pelraro.util.relocation

import java.util.Date
import ru.pelraro.config.Configuration
import ru.pelraro.config.Configuration.RelocationAgreementConfig
import ru.pelraro.data.cache.ResourceMemcacheImpl
import ru.pelraro.data.cache.StringsMemcache
import ru.pelraro.utils.TimeUtils

class ActualRelocationConfigRepositoryImpl(
    private val relocationAgreementConfigs: List<RelocationAgreementConfig>,
    private val currentDate: Date = Date()
) : ActualRelocationConfigRepository {

    constructor(
        configuration: Configuration
    ) : this (relocationAgreementConfigs = configuration.relocationAgreementConfigs)

    private val currentAgreement: RelocationAgreementConfig? by lazy {
        releaseCandidateByDate(
            currentDate = currentDate,
            relocationAgreementConfigs = relocationAgreementConfigs
        )
    }

    // Latest agreement whose show date is not after the current date
    private fun releaseCandidateByDate(
        relocationAgreementConfigs: List<RelocationAgreementConfig>,
        currentDate: Date
    ): RelocationAgreementConfig? {
        // With show times 100 and 300 and a current time of 200, only 100 passes the filter and is
        // chosen; with a current time of 50 none passes and the result is null.
        return relocationAgreementConfigs
            .filter { TimeUtils.isAfter(it.getShowAgreementDate().time, currentDate.time).not() }
            .maxByOrNull { it.getShowAgreementDate() }
    }

    private val agreementStringsMemcache: StringsMemcache by lazy {
        currentAgreement?.stringsMemcache ?: ResourceMemcacheImpl()
    }

    override fun getAgreementDate() = currentAgreement?.getShowAgreementDate()

    override fun getAgreementName() = currentAgreement?.name

    /**
     * When no agreement is in effect, both URL getters return an empty string rather than null.
     */
    override fun getPrivacyPolicyUrl(): String {
        return currentAgreement?.privacyPolicyUrl ?: ""
    }

    override fun getStringsMemcache(): StringsMemcache = agreementStringsMemcache

    override fun getTermsOfUseUrl(): String {
        return currentAgreement?.termsOfUseUrl ?: ""
    }
}
