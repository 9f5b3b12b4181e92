/*
 * Copies the NPC promo enabled flag and maps each type group, in list order, to a Group. Each
 * Group holds the group's name, its allowed types and its custom period converted with toInt.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

internal class DTONpcPromoConfigMapper : DTOMapper<DTOConfiguration.Config.NpcPromo, Configuration.NpcPromoConfig> {
    override fun mapEntity(from: DTOConfiguration.Config.NpcPromo): Configuration.NpcPromoConfig {
        return Configuration.NpcPromoConfig(
            isEnabled = from.isEnabled,
            npcTypeGroups = from.npcTypeGroups.map { value ->
                Configuration.NpcPromoConfig.Group(value.name, value.allowedTypes, value.customPeriod.toInt())
            }
        )
    }
}
