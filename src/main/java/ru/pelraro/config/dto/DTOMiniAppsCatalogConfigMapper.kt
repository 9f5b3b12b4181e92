/*
 * Turns the miniapps DTO's mode string into a mini-apps catalog configuration by matching it
 * against two known literal values.
 */
package ru.pelraro.config.dto

import ru.pelraro.mailapp.DTOConfiguration.Config
import ru.pelraro.miniapp.MiniAppsCatalogConfiguration
import ru.pelraro.miniapp.MiniAppsCatalogUsage

class DTOMiniAppsCatalogConfigMapper : DTOMapper<Config.Miniapps, MiniAppsCatalogConfiguration> {
    override fun mapEntity(dto: Config.Miniapps): MiniAppsCatalogConfiguration {
        // Matching is exact and case-sensitive, so any other mode, including a differently cased
        // spelling, falls back to DISABLED.
        return when (dto.mode) {
            "enabled_for_signed_in_vk_connect_users" -> MiniAppsCatalogConfiguration(
                MiniAppsCatalogUsage.ENABLED_FOR_SIGNED_IN_VK_CONNECT_USERS
            )

            "enabled_for_all_users" -> MiniAppsCatalogConfiguration(
                MiniAppsCatalogUsage.ENABLED_FOR_ALL_USERS
            )

            else -> MiniAppsCatalogConfiguration(MiniAppsCatalogUsage.DISABLED)
        }
    }
}
