/*
 * Copies the caller-identification notification flag and update period into
 * CallerIdentificationConfig, unchanged.
 */
package ru.pelraro.config.dto

import ru.pelraro.calleridentification.CallerIdentificationConfig
import ru.pelraro.mailapp.DTOConfiguration

class DTOCallerIdentificationMapper : DTOMapper<DTOConfiguration.Config.CallerIdentification, CallerIdentificationConfig> {

    override fun mapEntity(from: DTOConfiguration.Config.CallerIdentification): CallerIdentificationConfig {
        // Inside with(from), the bare names on the right-hand side resolve to the DTO's
        // properties.
        return with(from) {
            CallerIdentificationConfig(
                isNotificationEnabled = isNotificationEnabled,
                updatePeriod          = updatePeriod
            )
        }
    }

}
