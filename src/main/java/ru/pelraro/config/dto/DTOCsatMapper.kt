/*
 * Maps the single current-survey DTO into a CsatConfig that has no triggers or conditions.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

internal class DTOCsatMapper : DTOMapper<DTOConfiguration.Config.CurrentSurvey, Configuration.CsatConfig> {
    override fun mapEntity(from: DTOConfiguration.Config.CurrentSurvey): Configuration.CsatConfig {
        // Ids and day counts of 0 or less become null, and an empty webviewUrl becomes null, which
        // matches the list mapper's survey rules.
        return Configuration.CsatConfig(
            surveyId = from.surveyId.toLong().takeIf { it > 0 },
            showAfterDays = from.repeatAfterDays.toInt().takeIf { it > 0 },
            repeatAfterDays = from.repeatAfterDays.toInt().takeIf { it > 0 },
            webviewUrl = from.webviewUrl.takeIf { it.isNotEmpty() },
            triggers = emptyList(),
            conditions = emptyList(),
        )
    }
}
