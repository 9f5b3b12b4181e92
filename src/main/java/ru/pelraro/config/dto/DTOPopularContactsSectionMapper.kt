/*
 * Reads the popular contacts section of the configuration into its config object, passing the
 * enabled flag through and converting the contact amount to an Int.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

internal class DTOPopularContactsSectionMapper : DTOMapper<DTOConfiguration.Config, Configuration.PopularContactSectionConfig> {

    override fun mapEntity(from: DTOConfiguration.Config): Configuration.PopularContactSectionConfig {
        return Configuration.PopularContactSectionConfig(
            isEnabled = from.popularContactSection.isEnabled,
            contactsAmount = from.popularContactSection.contactsAmount.toInt()
        )
    }
}
