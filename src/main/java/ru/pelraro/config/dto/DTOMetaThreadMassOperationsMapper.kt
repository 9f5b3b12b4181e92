/*
 * Builds the per-folder mass operation settings for meta threads. Each DTO entry that has folders
 * yields one MetaThreadMassOperation. Both its with-unread and without-unread configurations are
 * produced by DTOMassOperationsMapper from two wrapper views of that same entry.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOMetaThreadMassOperationsMapper :
        DTOMapper<List<DTOConfiguration.Config.MassOperationsMetaThread>, Configuration.MetaThreadMassOperationsConfig> {

    override fun mapEntity(from: List<DTOConfiguration.Config.MassOperationsMetaThread>): Configuration.MetaThreadMassOperationsConfig {
        val massOperationsMapper = DTOMassOperationsMapper()
        return Configuration.MetaThreadMassOperationsConfig(
            from.mapNotNull { massOperationsFolder ->
                if (massOperationsFolder.folders.isEmpty()) {
                    // Entries with an empty folder list are dropped, so the result can hold fewer
                    // items than the input.
                    return@mapNotNull null
                }
                Configuration.MetaThreadMassOperation(
                    folders = massOperationsFolder.folders as List<Long>,
                    configurationWithUnread = massOperationsMapper.mapEntity(DTOMassOperationsWithUnreadMapper(massOperationsFolder)),
                    configurationWithoutUnread = massOperationsMapper.mapEntity(DTOMassOperationsWithoutUnreadMapper(massOperationsFolder))
                )
            }
        )
    }
}
