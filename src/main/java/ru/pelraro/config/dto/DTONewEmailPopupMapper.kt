/*
 * Builds the new email popup config from the newEmailPopup section of the full Config DTO.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration.Config

class DTONewEmailPopupMapper: DTOMapper<Config, Configuration.NewEmailPopupConfig> {
    override fun mapEntity(from: Config): Configuration.NewEmailPopupConfig {
        val newEmailPopup = from.newEmailPopup
        // The four flags are copied unchanged, and contactsCount is converted with toInt.
        return Configuration.NewEmailPopupConfig(
            isEnabled = newEmailPopup.isEnabled,
            isEmailToMyselfEnabled = newEmailPopup.isEmailToMyselfEnabled,
            isCreateNewTaskEnabled = newEmailPopup.isCreateNewTaskEnabled,
            isCreateNewEventEnabled = newEmailPopup.isCreateNewEventEnabled,
            contactsCount = newEmailPopup.contactsCount.toInt()
        )
    }
}
