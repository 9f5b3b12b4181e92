/*
 * Copies the registration flow's tab flag and child EULA URL from the configuration DTO into
 * RegFlowConfig, positionally and unchanged.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

internal class DTORegFlowConfigMapper :
    DTOMapper<
        DTOConfiguration.Config.RegFlow,
        Configuration.RegFlowConfig,
        > {
    override fun mapEntity(from: DTOConfiguration.Config.RegFlow): Configuration.RegFlowConfig {
        return Configuration.RegFlowConfig(
            from.isUseTabs,
            from.childEulaUrl
        )
    }
}
