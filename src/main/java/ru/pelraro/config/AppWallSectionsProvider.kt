/*
 * Supplies app wall sections on demand by mapping the current configuration's appWallSections DTO
 * through a newly built mapper on each call.
 */
package ru.pelraro.config

import ru.pelraro.config.dto.DTOAppWallSectionsMapper

internal class AppWallSectionsProvider(
        private val storageProvider: StorageProvider,
        private val configuration: MailAppConfiguration
) : Function0<List<Configuration.AppWallSection>> {

    override fun invoke(): List<Configuration.AppWallSection> = configuration.config.appWallSections
            .let { DTOAppWallSectionsMapper(storageProvider).mapEntity(it) }
}
