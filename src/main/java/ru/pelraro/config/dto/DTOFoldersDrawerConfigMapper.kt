/*
 * Builds FoldersDrawerConfig by parsing two DTO strings into FoldersDrawerPlace constants, each
 * one falling back to NONE on its own when it cannot be parsed.
 */
package ru.pelraro.config.dto

import java.util.Locale
import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOFoldersDrawerConfigMapper :
    DTOMapper<DTOConfiguration.Config.FoldersDrawerConfig, Configuration.FoldersDrawerConfig> {
    override fun mapEntity(from: DTOConfiguration.Config.FoldersDrawerConfig): Configuration.FoldersDrawerConfig {
        // Upper-casing with Locale.ROOT lets a lowercase name match its constant whatever the
        // device locale; any exception, including the one valueOf throws for an unknown name,
        // yields NONE.
        val createNewFolderPlace = try {
            Configuration.FoldersDrawerPlace.valueOf(from.createNewFolderItem.uppercase(Locale.ROOT))
        } catch (e: Exception) {
            Configuration.FoldersDrawerPlace.NONE
        }
        val fastActionsPlace = try {
            Configuration.FoldersDrawerPlace.valueOf(from.fastActions.uppercase(Locale.ROOT))
        } catch (e: Exception) {
            Configuration.FoldersDrawerPlace.NONE
        }

        return Configuration.FoldersDrawerConfig(
            createNewFolderItem = createNewFolderPlace,
            fastActions = fastActionsPlace
        )
    }
}
