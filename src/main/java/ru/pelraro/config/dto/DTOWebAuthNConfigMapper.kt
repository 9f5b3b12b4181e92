/*
 * Copies the WebAuthN login, key-settings and promo flags from the DTO into the domain config,
 * converting the period with toInt.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOWebAuthNConfigMapper : DTOMapper<DTOConfiguration.Config.WebAuthNConfig, Configuration.WebAuthNConfig> {
    override fun mapEntity(from: DTOConfiguration.Config.WebAuthNConfig): Configuration.WebAuthNConfig {
        return Configuration.WebAuthNConfig(
            from.isWebAuthNLoginEnabled,
            from.isEnabledAddKeysSettings,
            from.isPromoBackdropEnabled,
            from.isPromoInSettingsEnabled,
            from.period.toInt()
        )
    }
}
