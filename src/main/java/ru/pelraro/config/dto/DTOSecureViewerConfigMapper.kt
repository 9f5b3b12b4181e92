/*
 * Copies the secure viewer's plate flag and forced-in-spam flag from the configuration DTO into
 * SecureViewerConfig, in constructor order.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

internal class DTOSecureViewerConfigMapper : DTOMapper<DTOConfiguration.Config.SecureViewerConfig, Configuration.SecureViewerConfig> {
    override fun mapEntity(from: DTOConfiguration.Config.SecureViewerConfig): Configuration.SecureViewerConfig {
        return Configuration.SecureViewerConfig(
            from.isPlateEnabled,
            from.isForcedInSpam
        )
    }
}
