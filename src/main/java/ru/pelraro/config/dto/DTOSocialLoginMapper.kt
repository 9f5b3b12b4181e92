package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOSocialLoginMapper: DTOMapper<DTOConfiguration.Config, Configuration.SocialLoginConfig> {

    override fun mapEntity(from: DTOConfiguration.Config): Configuration.SocialLoginConfig {
        // The return inside let exits mapEntity directly with the built config.
        from.socialLogin.let { login ->
            return Configuration.SocialLoginConfig(
                host = login.vkconnectHost,
                isVkConnectSignUp = login.isVkconnectSignupEnabled,
                isVkConnectLogIn = login.isVkconnectLoginEnabled,
                vkScopes = login.vkconnectScopes,
                isSuperAppKitEnabled = login.isSuperAppKitEnabled,
                isOneTapEnabled = login.isOnetapEnabled,
                isForceVkAuthEnabled = login.isForceVkAuthEnabled,
                isVkIdFillDataEnabled = login.isVkDataAutofillEnabled,
                isVkIdRegWithEmail = login.isVkRegWithOnlyEmail,
                isVkIdRegFullData = login.isVkRegWithFullData,
                isVkIdRegSkipUserDataEnabled = login.isVkRegSkippingEnabled,
                vkSuggestedDomains = login.vkBindLoginSuggestedDomains,
                isSuperAppKitLibverifyEnabled = login.isSuperAppKitLibverifyEnabled,
                isSkipVkidDoregistration = login.isSkipVkidDoregistration,
                isVkRegDesignedFlowEnabled = login.isVkRegDesignedFlowEnabled,
                isVkVkidAutologinEnabled = login.isVkVkidAutologinEnabled,
            )
        }
    }
}
