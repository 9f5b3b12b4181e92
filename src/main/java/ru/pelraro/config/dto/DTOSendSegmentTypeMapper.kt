/*
 * Turns the config DTO's sendSegmentType string into the SendSegmentType enum. Only the exact,
 * case-sensitive strings "none" and "short" select NONE and SHORT, and any other value becomes
 * FULL.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOSendSegmentTypeMapper: DTOMapper<DTOConfiguration.Config, Configuration.SendSegmentType> {

    override fun mapEntity(from: DTOConfiguration.Config): Configuration.SendSegmentType {
        return when (from.sendSegmentType) {
            "none" -> Configuration.SendSegmentType.NONE
            "short" -> Configuration.SendSegmentType.SHORT
            else -> Configuration.SendSegmentType.FULL
        }
    }
}
