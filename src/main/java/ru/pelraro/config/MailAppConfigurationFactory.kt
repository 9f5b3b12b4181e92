/*
 * Builds MailAppConfiguration instances from a parsed DTO configuration together with its raw
 * per-type sources and the service providers. Before construction, the miniapps section is mapped
 * twice, once into a miniapp configuration and once into a catalog configuration, and each result
 * is passed to its register function. Every build repeats that registration as a side effect,
 * including builds made through defaultConfig. defaultConfig builds from an empty
 * DTOConfigurationImpl with no raw configurations.
 */
package ru.pelraro.config

import android.util.Pair
import ru.pelraro.config.dto.ConfigurationType
import ru.pelraro.config.dto.DTOMiniAppsCatalogConfigMapper
import ru.pelraro.config.dto.DTOMiniappConfigMapper
import ru.pelraro.config.dto.DTORawConfiguration
import ru.pelraro.mailapp.AnalyticsSender
import ru.pelraro.mailapp.DTOConfiguration
import ru.pelraro.mailapp.DTOConfigurationImpl
import ru.pelraro.miniapp.registerMiniAppsCatalogConfiguration
import ru.pelraro.miniapp.registerMiniappConfiguration
import ru.pelraro.utils.TimeProvider

class MailAppConfigurationFactory {

    /**
     * Leaves issueTime at its default of OUTDATED_ISSUE_TIME, so the result carries issue time 0.
     */
    fun defaultConfig(
        storageProvider: StorageProvider,
        timeProvider: TimeProvider,
        analyticsSender: AnalyticsSender,
        rustoreInfoProvider: RustoreInfoProvider
    ) = MailAppConfigurationFactory().createMailAppConfiguration(
        dtoConfig = DTOConfigurationImpl(),
        storageProvider = storageProvider,
        timeProvider = timeProvider,
        analyticsSender = analyticsSender,
        configurations = emptyList(),
        rustoreInfoProvider = rustoreInfoProvider
    )

    /**
     * JvmOverloads gives Java callers a second variant that omits issueTime and takes the default.
     */
    @JvmOverloads
    fun createMailAppConfiguration(
        dtoConfig: DTOConfiguration,
        storageProvider: StorageProvider,
        timeProvider: TimeProvider,
        analyticsSender: AnalyticsSender,
        configurations: List<Pair<ConfigurationType, DTORawConfiguration>>,
        rustoreInfoProvider: RustoreInfoProvider,
        issueTime: Long = OUTDATED_ISSUE_TIME,
    ): MailAppConfiguration {
        // The miniapps section is read once and fed to both mappers, so the two registrations come
        // from the same data.
        val miniAppsConfig = dtoConfig.config.miniapps
        DTOMiniappConfigMapper()
            .mapEntity(miniAppsConfig)
            .registerMiniappConfiguration()
        DTOMiniAppsCatalogConfigMapper()
            .mapEntity(miniAppsConfig)
            .registerMiniAppsCatalogConfiguration()
        // toList copies the caller's list, so later changes to that list do not reach the built
        // configuration.
        return MailAppConfiguration(
            configuration = dtoConfig,
            allConfigurations = configurations.toList(),
            issueTime = issueTime,
            storageProvider = storageProvider,
            timeProvider = timeProvider,
            analyticsSender = analyticsSender,
            rustoreInfoProvider = rustoreInfoProvider
        )
    }

    companion object {

        /**
         * 900 seconds, which is 15 minutes.
         */
        const val MINIMUM_POLLING_PERIOD_SECONDS = 900
        const val OUTDATED_ISSUE_TIME = 0L
    }
}
