/*
 * Converts the redesigned payment plate settings from the configuration DTO into
 * RedesignPaymentPlatesConfig. Location and photo strings become enum values, and the map fields
 * are copied across.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

internal class DTORedesignPaymentPlatesMapper :
    DTOMapper<
        DTOConfiguration.Config.RedesignPaymentPlates,
        Configuration.RedesignPaymentPlatesConfig,
        > {
    /**
     * Matching is exact and case-sensitive; any other string gives null so that mapLocations can
     * drop it.
     */
    private fun mapLocation(location: String): Configuration.PlateLocation? =
        when (location) {
            "mail_read" -> Configuration.PlateLocation.MAIL_READ
            "inside_thread" -> Configuration.PlateLocation.INSIDE_THREAD
            else -> null
        }

    /**
     * Unknown names are skipped and repeats collapse into the set, so ["mail_read", "other",
     * "mail_read"] gives just {MAIL_READ}.
     */
    private fun mapLocations(locations: List<String>): Set<Configuration.PlateLocation> {
        return locations.mapNotNullTo(mutableSetOf()) { mapLocation(it) }
    }

    /**
     * Anything other than the two known strings, including an empty one, falls back to DISABLED.
     */
    private fun mapPhotosConfig(value: String): Configuration.RedesignPaymentPlatesConfig.PhotosConfig =
        when (value) {
            "no_auth" -> Configuration.RedesignPaymentPlatesConfig.PhotosConfig.NO_AUTH
            "with_auth" -> Configuration.RedesignPaymentPlatesConfig.PhotosConfig.WITH_AUTH
            else -> Configuration.RedesignPaymentPlatesConfig.PhotosConfig.DISABLED
        }

    override fun mapEntity(from: DTOConfiguration.Config.RedesignPaymentPlates): Configuration.RedesignPaymentPlatesConfig {
        return Configuration.RedesignPaymentPlatesConfig(
            from.enabled.filterIsInstance<String>().run(::mapLocations),
            from.isMapEnabled,
            from.mapZoom.toInt(),
            from.mapUrl,
            from.photos.run(::mapPhotosConfig),
        )
    }
}
