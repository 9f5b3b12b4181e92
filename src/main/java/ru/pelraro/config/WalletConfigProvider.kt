/*
 * Supplies the wallet configuration on demand, mapping the wallet DTO through a new
 * analytics-aware mapper each time it is invoked.
 */
package ru.pelraro.config

import ru.pelraro.config.dto.DTOWalletMapper
import ru.pelraro.mailapp.AnalyticsSender

internal class WalletConfigProvider(
    private val analyticsSender: AnalyticsSender,
    private val configuration: MailAppConfiguration,
) : Function0<Configuration.WalletConfig> {

    override fun invoke(): Configuration.WalletConfig = configuration.config.wallet
        .let { DTOWalletMapper(analyticsSender).mapEntity(it) }
}
