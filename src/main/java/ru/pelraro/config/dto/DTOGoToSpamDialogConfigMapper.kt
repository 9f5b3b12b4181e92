/*
 * Builds GoToSpamDialogConfig from the DTO's enabled flag and its maximum show count converted to
 * Int; the arguments are positional, so their order must match the constructor.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOGoToSpamDialogConfigMapper :
        DTOMapper<DTOConfiguration.Config.GoToSpamDialogConfig, Configuration.GoToSpamDialogConfig> {

    override fun mapEntity(from: DTOConfiguration.Config.GoToSpamDialogConfig): Configuration.GoToSpamDialogConfig {
        return from.run {
            Configuration.GoToSpamDialogConfig(isEnabled, maxShowCount.toInt())
        }
    }
}
