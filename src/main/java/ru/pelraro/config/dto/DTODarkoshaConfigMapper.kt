/*
 * Maps the webview Darkosha DTO into DarkoshaConfig. The two Boolean flags are copied directly,
 * and the async mode value is handed to DarkModeAsyncMode.from.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.DarkoshaConfig
import ru.pelraro.mailapp.DTOConfiguration

class DTODarkoshaConfigMapper :
    DTOMapper<DTOConfiguration.Config.WebviewConfig.Darkosha, DarkoshaConfig> {

    override fun mapEntity(from: DTOConfiguration.Config.WebviewConfig.Darkosha): DarkoshaConfig {
        return DarkoshaConfig(
            darkModeAsync = DarkoshaConfig.DarkModeAsyncMode.from(from.darkModeAsync),
            darkModeSneaky = from.isDarkModeSneaky,
            darkModeMediaQuery = from.isDarkModeMediaQuery,
        )
    }
}
