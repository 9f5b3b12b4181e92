/*
 * Builds the phishing config from the configuration, copying the plate and email-highlight flags
 * and choosing the plate text variant from a string.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOPhishingConfigMapper : DTOMapper<DTOConfiguration.Config, Configuration.PhishingConfig> {
    override fun mapEntity(from: DTOConfiguration.Config): Configuration.PhishingConfig {
        return Configuration.PhishingConfig(
            isPlateEnabled = from.phishingConfig.isPlateEnabled,
            plateTextVariant = if (from.phishingConfig.plateTextVariant == "fraudulent") {
                Configuration.PhishingConfig.PlateTextVariant.FRAUDULENT
            } else {
                Configuration.PhishingConfig.PlateTextVariant.DANGEROUS
            },
            isHighlightEmailEnabled = from.phishingConfig.isHighlightEmailEnabled,
        )
    }
}
