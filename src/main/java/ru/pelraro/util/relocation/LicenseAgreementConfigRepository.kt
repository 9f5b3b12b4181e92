package ru.pelraro.util.relocation

import ru.pelraro.config.Configuration
import ru.pelraro.data.cache.StringsMemcache

interface LicenseAgreementConfigRepository {

    /**
     * Получение конфигурационной информации по лицензионному соглашению
     *
     * @return config
     */
    val licenseAgreementConfig: Configuration.LicenseAgreementConfig
    /**
     * Declared non-null, so callers need no null check.
     */
    val agreementUrl: String
    fun getLicenseStringsMemcache(): StringsMemcache
}
