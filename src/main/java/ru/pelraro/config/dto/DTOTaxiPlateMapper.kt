/*
 * Turns each taxi config entry from the DTO into a TaxiPlateConfig in the same list order,
 * converting the template parameter name strings into enum constants.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

internal class DTOTaxiPlateMapper : DTOMapper<List<DTOConfiguration.Config.TaxiV2>, List<Configuration.TaxiPlateConfig>> {

    /**
     * The name must match exactly, including case. An unknown name gives null instead of the
     * exception that enum valueOf would throw.
     */
    private fun valueOf(str: String): Configuration.TaxiPlateConfig.TemplateParam? {
        return Configuration.TaxiPlateConfig.TemplateParam.values().firstOrNull { it.name == str }
    }

    override fun mapEntity(from: List<DTOConfiguration.Config.TaxiV2>): List<Configuration.TaxiPlateConfig> {
        return from.map { config ->
            Configuration.TaxiPlateConfig(
                config.activeCities,
                config.templateUrlOrderTaxi,
                config.templateParamsOrder.mapNotNull { valueOf(it) },
                config.templateUrlOpenPlayMarket,
                config.appPackageName,
                config.templateParamsOpen.mapNotNull { valueOf(it) }
            )
        }
    }
}
