/*
 * Copies the multi-account promo section of the DTO into the domain config.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration.Config

class DTOMultiAccPromoConfigMapper: DTOMapper<Config.MultiaccPromo, Configuration.MultiAccPromoConfig> {
    override fun mapEntity(from: Config.MultiaccPromo): Configuration.MultiAccPromoConfig {
        // The flags pass through unchanged, while period and appRunsBeforeStart are converted with
        // toInt before being stored.
        return Configuration.MultiAccPromoConfig(
            isEnabled = from.isEnabled,
            isEmailPromoEnabled = from.isEmailPromoEnabled,
            period = from.period.toInt(),
            appRunsBeforeStart = from.appRunsBeforeStart.toInt(),
            isForceShow = from.isForceShow
        )
    }
}
