/*
 * Copies the second push-promo section into a PushPromoV2Config. The two plate flags for read and
 * sent mail and the excluded folders pass through unchanged, while the quarantine days and both
 * show delays in hours are converted to Int.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOPushPromoV2Mapper : DTOMapper<DTOConfiguration.Config.PushPromoV2Config, Configuration.PushPromoV2Config> {

    override fun mapEntity(from: DTOConfiguration.Config.PushPromoV2Config): Configuration.PushPromoV2Config {
        return Configuration.PushPromoV2Config(from.isIsPlateInReadMailEnabled,
                from.isIsPlateOnMailSendEnabled,
                from.quarantinedDays.toInt(),
                from.delayBetweenShowsInReadMailHours.toInt(),
                from.delayBetweenShowsOnSendMailHours.toInt(),
                from.pushPromoExcludeFolders)
    }
}
