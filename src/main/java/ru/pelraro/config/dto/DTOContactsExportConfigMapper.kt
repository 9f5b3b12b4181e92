/*
 * Converts the server configuration DTO into the app's contacts export settings, reading every
 * value from its nested contactsExport block.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

internal class DTOContactsExportConfigMapper :
    DTOMapper<DTOConfiguration.Config, Configuration.ContactsExportConfig> {
    /**
     * The DTO field uploadPeriodInHours becomes periodInHours through toInt, and isHasMenuItem
     * becomes hasMenuItem. Each new field in the export block must be added here by hand.
     */
    override fun mapEntity(from: DTOConfiguration.Config): Configuration.ContactsExportConfig =
        Configuration.ContactsExportConfigImpl(
            isEnabled = from.contactsExport.isEnabled,
            periodInHours = from.contactsExport.uploadPeriodInHours.toInt(),
            isForceExport = from.contactsExport.isForceExport,
            hasMenuItem = from.contactsExport.isHasMenuItem,
        )
}
