/*
 * Converts the received sign-out section into the app's sign-out config, passing the popup
 * impression count through toInt and the add-account button flag unchanged.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOAddAccountPopUpMapper : DTOMapper<DTOConfiguration.Config.SignOutSection,
        Configuration.SignOutSectionConfig> {

    override fun mapEntity(from: DTOConfiguration.Config.SignOutSection): Configuration.SignOutSectionConfig =
        Configuration.SignOutSectionConfig(
            from.numberOfExitOrAddAccountPopUpImpressions.toInt(),
            from.isAddAccountButtonEnabled
        )
}
