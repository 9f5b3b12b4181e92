/*
 * Wraps the single enabled flag of the create-event-from-email DTO into the app's
 * CreateEventFromEmailConfig. No other DTO field is read.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

internal class DTOCreateEventFromEmailConfigMapper :
    DTOMapper<DTOConfiguration.Config.CreateEventFromEmailConfig, Configuration.CreateEventFromEmailConfig> {

    override fun mapEntity(from: DTOConfiguration.Config.CreateEventFromEmailConfig): Configuration.CreateEventFromEmailConfig {
        return Configuration.CreateEventFromEmailConfig(from.isEnabled)
    }
}
