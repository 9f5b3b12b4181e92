/*
 * Copies the internal storage migration flags, isEnabled and isAnalyticsEnabled, from the DTO into
 * Configuration.MigrateToInternalStorageConfig unchanged, with no defaults or checks.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOMigrateToInternalStorage :
        DTOMapper<DTOConfiguration.Config.MigrateToInternalStorage, Configuration.MigrateToInternalStorageConfig> {
    override fun mapEntity(from: DTOConfiguration.Config.MigrateToInternalStorage): Configuration.MigrateToInternalStorageConfig =
        Configuration.MigrateToInternalStorageConfig(
            isEnabled = from.isEnabled,
            isAnalyticsEnabled = from.isAnalyticsEnabled,
        )
}
