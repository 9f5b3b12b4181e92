/*
 * Copies the single isInThreadEnabled flag of the statement statuses plate DTO into
 * Configuration.StatementStatusesPlateConfig.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOStatementStatusesPlateConfigMapper :
    DTOMapper<DTOConfiguration.Config.StatementStatusesPlateConfig, Configuration.StatementStatusesPlateConfig> {

    override fun mapEntity(
        from: DTOConfiguration.Config.StatementStatusesPlateConfig
    ): Configuration.StatementStatusesPlateConfig {
        // Inside run, the right-hand isInThreadEnabled is the DTO's property, and the left-hand
        // one is the constructor parameter of the same name.
        return from.run {
            Configuration.StatementStatusesPlateConfig(
                isInThreadEnabled = isInThreadEnabled,
            )
        }
    }
}
