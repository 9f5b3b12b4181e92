/*
 * Converts the DTO's timer period, skip-session period and launch timeout to Long, passed to the
 * constructor in that order.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

internal class DTOTimeSpentConfigMapper : DTOMapper<DTOConfiguration.Config.TimeSpent, Configuration.TimeSpentTrackerConfig> {
    override fun mapEntity(from: DTOConfiguration.Config.TimeSpent) = Configuration.TimeSpentTrackerConfig(
        from.timerPeriod.toLong(),
        from.skipSessionPeriod.toLong(),
        from.launchTimeout.toLong()
    )
}
