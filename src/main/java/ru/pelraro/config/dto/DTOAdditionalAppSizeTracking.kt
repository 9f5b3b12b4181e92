/*
 * Copies the data and caches values of the received size tracking section, in that order, into the
 * app's additional app size tracking config.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOAdditionalAppSizeTracking : DTOMapper<DTOConfiguration.Config.AdditionalAppSizeTracking, Configuration.AdditionalAppSizeTrackingConfig> {

    override fun mapEntity(from: DTOConfiguration.Config.AdditionalAppSizeTracking): Configuration.AdditionalAppSizeTrackingConfig {
        return Configuration.AdditionalAppSizeTrackingConfig(from.data, from.caches)
    }
}
