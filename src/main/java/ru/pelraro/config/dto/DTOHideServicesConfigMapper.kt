/*
 * Wraps the DTO's services value in Configuration.HideLoginServices as it is, with no filtering,
 * defaulting or validation done in this mapper.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOHideServicesConfigMapper :
        DTOMapper<DTOConfiguration.Config.HideLoginServices, Configuration.HideLoginServices> {

    override fun mapEntity(from: DTOConfiguration.Config.HideLoginServices): Configuration.HideLoginServices {
        val services = from.services
        return Configuration.HideLoginServices(services)
    }
}
