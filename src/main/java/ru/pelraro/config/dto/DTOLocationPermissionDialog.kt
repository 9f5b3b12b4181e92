/*
 * Maps the location-permission dialog DTO to Configuration.LocationPermissionDialog, keeping the
 * request flag and narrowing the minimum run count and the days before the next showing to Int.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOLocationPermissionDialog : DTOMapper<DTOConfiguration.Config.LocationPermissionDialog, Configuration.LocationPermissionDialog> {

    override fun mapEntity(from: DTOConfiguration.Config.LocationPermissionDialog): Configuration.LocationPermissionDialog {
        return Configuration.LocationPermissionDialog(
            from.isRequestLocationEnabled,
            from.minRunsCount.toInt(),
            from.daysForNextShow.toInt()
        )
    }
}
