/*
 * Maps the spam folder DTO to Configuration.SpamFolderConfig by copying its two booleans.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOSpamFolderConfigMapper : DTOMapper<DTOConfiguration.Config.SpamFolderConfig, Configuration.SpamFolderConfig> {
    override fun mapEntity(from: DTOConfiguration.Config.SpamFolderConfig): Configuration.SpamFolderConfig =
        from.run {
            // Names change across the mapping: isShowClearPlate feeds isSpamClearPlateEnabled, and
            // isShowCustomEmptyState feeds isCustomEmptyStateEnabled.
            Configuration.SpamFolderConfig(
                isSpamClearPlateEnabled = isShowClearPlate,
                isCustomEmptyStateEnabled = isShowCustomEmptyState,
            )
        }
}
