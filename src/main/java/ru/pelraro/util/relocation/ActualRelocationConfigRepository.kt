/*
 * Exposes the date, name, policy and terms URLs, and strings of the agreement in effect.
 */
package ru.pelraro.util.relocation

import java.util.Date
import ru.pelraro.data.cache.StringsMemcache

interface ActualRelocationConfigRepository {
    fun getAgreementDate(): Date?
    fun getAgreementName(): String?
    fun getPrivacyPolicyUrl(): String
    fun getStringsMemcache(): StringsMemcache
    fun getTermsOfUseUrl(): String
}
