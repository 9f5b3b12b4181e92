/*
 * Copies the VK bind-in-settings enabled flag and converts its bind-email request timeout to Long
 * for VkBindInSettingsConfig.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

internal class DTOVkBindInSettingsConfigMapper : DTOMapper<DTOConfiguration.Config.VkBindInSettings, Configuration.VkBindInSettingsConfig> {
    override fun mapEntity(from: DTOConfiguration.Config.VkBindInSettings) = Configuration.VkBindInSettingsConfig(
        from.isEnabled,
        from.bindEmailRequestTimeout.toLong()
    )
}
