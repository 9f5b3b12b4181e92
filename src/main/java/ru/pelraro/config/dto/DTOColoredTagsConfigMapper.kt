/*
 * Copies the colored tags enabled flag and custom order from the DTO into ColoredTagsConfig, with
 * no reordering, filtering or defaults.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.ColoredTagsConfig
import ru.pelraro.mailapp.DTOConfiguration

class DTOColoredTagsConfigMapper : DTOMapper<DTOConfiguration.Config.ColoredTagsConfig, ColoredTagsConfig> {

    override fun mapEntity(from: DTOConfiguration.Config.ColoredTagsConfig): ColoredTagsConfig {
        return ColoredTagsConfig(
            isEnabled = from.isEnabled,
            customOrder = from.customOrder
        )
    }
}
