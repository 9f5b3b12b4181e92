/*
 * Builds a mini-app config from the miniapps DTO: any usage but "disabled" enables it, only "auth"
 * authorizes it, only urlType "direct" opens it directly.
 */
package ru.pelraro.config.dto

import ru.pelraro.mailapp.DTOConfiguration.Config
import ru.pelraro.miniapp.MiniappConfig

class DTOMiniappConfigMapper: DTOMapper<Config.Miniapps, MiniappConfig> {
    override fun mapEntity(dto: Config.Miniapps) = MiniappConfig(
        isEnabled = dto.usage != "disabled",
        isAuthorized = dto.usage == "auth",
        url = dto.appUrl,
        isDirectOpen = dto.urlType == "direct"
    )
}
