/*
 * Maps the two-step auth DTO into Configuration.TwoStepAuth, turning the enter button position
 * string into a LoginButtonPosition constant.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

internal class DTOTwoStepConfigMapper : DTOMapper<DTOConfiguration.Config.AuthFlow.TwoStepAuth, Configuration.TwoStepAuth> {

    override fun mapEntity(from: DTOConfiguration.Config.AuthFlow.TwoStepAuth): Configuration.TwoStepAuth {

        return Configuration.TwoStepAuth(
            from.isEnabled,
            from.isSkipDomainChooser,
            enumValues<Configuration.TwoStepAuth.LoginButtonPosition>()
                .first { it.name.equals(from.enterBtnPosition, ignoreCase = true) },
            from.isImmediateCodeAuthEnabled,
            from.isCodeAuthEnabled,
            // use_provider_info is read into the DTO's isTwoStepCodeAuthEnabled
            from.isTwoStepCodeAuthEnabled,
            from.immediateCodeAuthUrl
        )
    }
}
