/*
 * Maps the GPT project DTO to GptProjectConfig by copying its enabled flag and open URL directly,
 * with no defaults, checks or conversion.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOGptProjectMapper : DTOMapper<DTOConfiguration.Config.GptProject, Configuration.GptProjectConfig> {
    override fun mapEntity(from: DTOConfiguration.Config.GptProject): Configuration.GptProjectConfig = Configuration.GptProjectConfig(
        isEnabled = from.isEnabled,
        openUrl = from.openUrl
    )
}
