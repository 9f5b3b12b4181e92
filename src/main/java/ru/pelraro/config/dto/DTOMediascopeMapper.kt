/*
 * Maps the Mediascope settings by turning the mode string into an enum and both timeouts into Long
 * values.
 */
package ru.pelraro.config.dto

import ru.pelraro.mailapp.DTOConfiguration
import ru.pelraro.mediascope.MediascopeConfiguration

class DTOMediascopeMapper : DTOMapper<DTOConfiguration.Config.Mediascope, MediascopeConfiguration> {

    private fun mapMode(mode: String): MediascopeConfiguration.Mode {
        // Matching is exact and case-sensitive, so "disabled" and every unrecognised string, such
        // as "Enabled", both give DISABLED.
        return when (mode) {
            "disabled" -> MediascopeConfiguration.Mode.DISABLED
            "enabled" -> MediascopeConfiguration.Mode.ENABLED
            "vpn_only" -> MediascopeConfiguration.Mode.VPN_ONLY
            else -> MediascopeConfiguration.Mode.DISABLED
        }
    }

    override fun mapEntity(from: DTOConfiguration.Config.Mediascope): MediascopeConfiguration {
        return MediascopeConfiguration(
            mode = mapMode(from.mode),
            inUseTimeout = from.inUseTimeout.toLong(),
            requestTimeout = from.requestTimeout.toLong()
        )
    }

}
