/*
 * Converts the permission view design DTO into the permission view config, mapping the
 * close-button flag to showCloseIcon and the skip-button flag to showSkipButton.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOPermissionViewDesignMapper : DTOMapper<DTOConfiguration.Config.PermissionViewDesign, Configuration.PermissionViewConfig> {
    override fun mapEntity(from: DTOConfiguration.Config.PermissionViewDesign): Configuration.PermissionViewConfig {
        return Configuration.PermissionViewConfig(
            showCloseIcon = from.isWithCloseButton,
            showSkipButton = from.isWithSkipButton
        )
    }
}
