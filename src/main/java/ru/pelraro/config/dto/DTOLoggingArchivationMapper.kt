/*
 * Converts the logging-archivation DTO into Configuration.LoggingArchivation, passing the enabled
 * flag through and narrowing the number of archives to Int.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOLoggingArchivationMapper : DTOMapper<DTOConfiguration.Config.LoggingArchivation, Configuration.LoggingArchivation> {

    override fun mapEntity(from: DTOConfiguration.Config.LoggingArchivation): Configuration.LoggingArchivation {
        return Configuration.LoggingArchivation(
            from.isEnabled,
            from.archivesNumber.toInt()
        )
    }

}
