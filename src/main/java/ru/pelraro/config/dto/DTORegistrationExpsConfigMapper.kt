/*
 * Builds RegistrationExpsConfig from the registration experiment DTO, copying nine values as they
 * are and converting dobDefaultDecrementValue to Int.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

internal class DTORegistrationExpsConfigMapper : DTOMapper<DTOConfiguration.Config.RegistrationExperiments,
    Configuration.RegistrationExpsConfig> {

    /**
     * The ten arguments are positional, so any insertion or reordering must follow the
     * RegistrationExpsConfig constructor exactly, with dobDefaultDecrementValue fifth.
     */
    override fun mapEntity(from: DTOConfiguration.Config.RegistrationExperiments): Configuration.RegistrationExpsConfig {
        return Configuration.RegistrationExpsConfig(
            from.isGenderHidden,
            from.isDobHidden,
            from.isEulaCheckboxEnabled,
            from.isLoginForgotPasswordHidden,
            from.dobDefaultDecrementValue.toInt(),
            from.isLoginForgotPasswordHiddenWithNewCreateButton,
            from.isAutofillRegEmail,
            from.isGeneratePasswordEnabled,
            from.isPassLoginEmailToSignupEnabled,
            from.isVkAuthButtonPlaceBottomEnabled
        )
    }
}
