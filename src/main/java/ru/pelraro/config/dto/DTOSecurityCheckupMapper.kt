/*
 * Maps the security checkup DTO into SecurityCheckupConfig, converting its day and timeout counts
 * to Int and the image name to an enum.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

internal class DTOSecurityCheckupMapper :
    DTOMapper<
        DTOConfiguration.Config.SecurityCheckup,
        Configuration.SecurityCheckupConfig,
        > {
    /**
     * Only the exact string "orange" selects ORANGE; any other value, whether empty or differently
     * cased, gives GREEN.
     */
    private fun mapImageConfig(value: String): Configuration.ImageVariant =
        when (value) {
            "orange" -> Configuration.ImageVariant.ORANGE
            else -> Configuration.ImageVariant.GREEN
        }

    override fun mapEntity(from: DTOConfiguration.Config.SecurityCheckup): Configuration.SecurityCheckupConfig {
        return Configuration.SecurityCheckupConfig(
            from.isShowPromo,
            from.daysAfterRegistration.toInt(),
            from.showPeriodDays.toInt(),
            from.helperAwaitTimeoutMs.toInt(),
            from.getImage().run(::mapImageConfig),
        )
    }
}
