/*
 * Maps the stories DTO to Configuration.Stories, renaming isEnabled to enabled and storiesJson to
 * json.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOStoriesMapper : DTOMapper<DTOConfiguration.Config.Stories, Configuration.Stories> {

    override fun mapEntity(
        from: DTOConfiguration.Config.Stories
    ): Configuration.Stories =
        from.run {
            // lifetimeHours and slideDurationSeconds are converted with toInt(). The stories JSON
            // string is passed through as is.
            Configuration.Stories(
                enabled = isEnabled,
                lifetimeHours = lifetimeHours.toInt(),
                slideDurationSeconds = slideDurationSeconds.toInt(),
                json = storiesJson
            )
        }
}
