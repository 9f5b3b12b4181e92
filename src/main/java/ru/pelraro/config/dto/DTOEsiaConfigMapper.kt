/*
 * Passes the DTO's three flags and help2faErrorUrl positionally into Configuration.EsiaConfig, so
 * their order must match that constructor's parameters; nothing is defaulted or checked.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOEsiaConfigMapper : DTOMapper<DTOConfiguration.Config.EsiaConfig, Configuration.EsiaConfig> {
    override fun mapEntity(from: DTOConfiguration.Config.EsiaConfig): Configuration.EsiaConfig {
        return Configuration.EsiaConfig(
            from.isEnabledLogin,
            from.isEnabledRegistration,
            from.isWebViewFlow,
            from.help2faErrorUrl
        )
    }

}
