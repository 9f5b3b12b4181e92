/*
 * Builds the domain wallet config from its DTO. Critical and auth-failed URL lists go through
 * PatternsMapper, which reports compile failures to analytics under the given field name.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.AnalyticsSender
import ru.pelraro.mailapp.DTOConfiguration

class DTOWalletMapper(analyticsSender: AnalyticsSender) : DTOMapper<DTOConfiguration.Config.Wallet, Configuration.WalletConfig> {
    private val patternsMapper = PatternsMapper(analyticsSender)

    override fun mapEntity(from: DTOConfiguration.Config.Wallet): Configuration.WalletConfig {
        // A cookie session timeout of -1 or below becomes null; otherwise the Int is widened to
        // Long. For example, -1 gives null and 300 gives 300L.
        return Configuration.WalletConfig(
            from.appStrings.map {
                @Suppress("UNCHECKED_CAST")
                Configuration.WalletConfig.AppStrings(it.locales as List<String>, it.values)
            },
            from.appUrl,
            from.walletHandlingUrls,
            patternsMapper.mapToPatterns(from.walletCriticalUrls, fieldName = "walletCriticalUrls"),
            patternsMapper.mapToPatterns(from.authFailedUrls, fieldName = "authFailedUrls"),
            from.cookieSessionTimeout.toInt().takeIf { it > -1 }?.toLong()
        )
    }
}
