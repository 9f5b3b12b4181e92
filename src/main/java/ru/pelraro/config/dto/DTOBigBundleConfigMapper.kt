/*
 * Builds the app's big bundle save config from the received section, copying the enabled flag and
 * passing the bundle size threshold through toInt.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOBigBundleConfigMapper: DTOMapper<DTOConfiguration.Config.BigBundleSaveConfig, Configuration.BigBundleSaveConfig> {
    override fun mapEntity(from: DTOConfiguration.Config.BigBundleSaveConfig): Configuration.BigBundleSaveConfig {
        return Configuration.BigBundleSaveConfig(
            isEnabled = from.isEnabled,
            bundleSizeThreshold = from.bundleSizeThreshold.toInt()
        )
    }
}
