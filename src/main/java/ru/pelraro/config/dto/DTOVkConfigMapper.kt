/*
 * Copies the three VK widget and stat-event flags into VkConfig by position, in the same order as
 * they are read from the DTO.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

internal class DTOVkConfigMapper : DTOMapper<DTOConfiguration.Config.Vk, Configuration.VkConfig> {
    override fun mapEntity(from: DTOConfiguration.Config.Vk): Configuration.VkConfig {
        return Configuration.VkConfig(
            from.isShowWidget,
            from.isShowWidgetUnreadCounter,
            from.isVkStatEventsEnabled
        )
    }
}
