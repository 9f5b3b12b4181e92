/*
 * Builds the app's OS system feature config from the received one, copying the list of vendors for
 * which the add-widget dialog is not supported.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOAndroidOsSystemFeatureConfigMapper : DTOMapper<DTOConfiguration.Config.AndroidOsSystemFeatureConfig, Configuration.AndroidOsSystemFeatureConfig> {
    override fun mapEntity(from: DTOConfiguration.Config.AndroidOsSystemFeatureConfig): Configuration.AndroidOsSystemFeatureConfig =
        Configuration.AndroidOsSystemFeatureConfig(
            notSupportAddWidgetDialogVendors = from.notSupportAddWidgetDialogVendors as List<String>
        )
}
