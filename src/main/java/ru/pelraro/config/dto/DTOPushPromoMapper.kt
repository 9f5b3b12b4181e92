/*
 * Copies the push-promo section into a PushPromoConfig, passing the plate flag unchanged and
 * converting the delay in days for disabled push to Int.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOPushPromoMapper : DTOMapper<DTOConfiguration.Config.PushPromoConfig, Configuration.PushPromoConfig> {

    override fun mapEntity(from: DTOConfiguration.Config.PushPromoConfig): Configuration.PushPromoConfig {
        return Configuration.PushPromoConfig(
            from.isPlateEnabled,
            from.daysDelayIfNotEnabledPush.toInt())
    }
}
