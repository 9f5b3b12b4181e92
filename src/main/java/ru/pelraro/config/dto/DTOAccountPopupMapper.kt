/*
 * Builds the domain account popup settings from the DTO's accountsPopup block, copying its enabled
 * flag and converting the accounts count to Int.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOAccountPopupMapper : DTOMapper<DTOConfiguration.Config, Configuration.AccountPopupConfig> {
    override fun mapEntity(from: DTOConfiguration.Config): Configuration.AccountPopupConfig {
        return from.accountsPopup.run { Configuration.AccountPopupConfig(isEnabled, accountsCount.toInt()) }
    }
}
