/*
 * Takes the root config DTO and collects the total-clean folder ids into a set, so a duplicate id
 * appears only once.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

internal class DTOTotalCleanFolderIdsMapper : DTOMapper<DTOConfiguration.Config, Configuration.TotalCleanConfig> {
    override fun mapEntity(from: DTOConfiguration.Config): Configuration.TotalCleanConfig {
        return Configuration.TotalCleanConfig(from.totalClean.availableFolderIds.toSet())
    }
}
