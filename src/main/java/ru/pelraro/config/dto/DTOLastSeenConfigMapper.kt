/*
 * Copies the last-seen flags into Configuration.UsersLastSeenConfig unchanged, widening the update
 * TTL to Long without changing its unit.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

internal class DTOLastSeenConfigMapper : DTOMapper<DTOConfiguration.Config.LastSeen, Configuration.UsersLastSeenConfig> {

    override fun mapEntity(from: DTOConfiguration.Config.LastSeen): Configuration.UsersLastSeenConfig {
        return Configuration.UsersLastSeenConfig(
            from.isEnabled,
            from.isInAddressBookEnabled,
            from.isInContactInfoEnabled,
            from.lastSeenUpdateTtl.toLong()
        )
    }
}
