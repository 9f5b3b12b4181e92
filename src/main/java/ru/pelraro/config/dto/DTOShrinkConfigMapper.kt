/*
 * Builds Configuration.ShrinkConfig from the shrinkConfig block of the config DTO, copying
 * isEnabled and converting each numeric setting with toInt().
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOShrinkConfigMapper: DTOMapper<DTOConfiguration.Config, Configuration.ShrinkConfig> {
    /**
     * run makes shrinkConfig the receiver. Each unqualified name on the right reads its field,
     * while each name on the left is a ShrinkConfig parameter.
     */
    override fun mapEntity(from: DTOConfiguration.Config): Configuration.ShrinkConfig =
        from.shrinkConfig.run {
            Configuration.ShrinkConfig(
                isEnabled = isEnabled,
                maxMissedStarts = maxMissedStarts.toInt(),
                timePeriod = timePeriod.toInt(),
                timeFlex = timeFlex.toInt(),
                startHour = startHour.toInt(),
                endHour = endHour.toInt(),
                shrinkAttachmentsLimitSizeMb = shrinkAttachmentsLimitSizeMb.toInt(),
                shrinkSoftModePeriodInDays = shrinkSoftModePeriodInDays.toInt(),
            )
        }
}
