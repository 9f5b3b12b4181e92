/*
 * Copies the socialLogin block of the config DTO field by field into
 * Configuration.SocialLoginConfig, with no conversion or defaults applied.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOSocialLoginMapper: DTOMapper<DTOConfiguration.Config, Configuration.SocialLoginConfig> {

    override fun mapEntity(from: DTOConfiguration.Config): Configuration.SocialLoginConfig {
        // Several parameter names differ from their DTO fields. For example, isVkRegSkipEnabled
        // reads isVkRegSkippingEnabled, vkBindSuggestDomains reads vkBindLoginSuggestedDomains,
        // skipVKIDDoregistration reads isSkipVkidDoregistration and isVkIdAutoLoginEnabled reads
        // isVkVkidAutologinEnabled. Keep these pairings when adding or renaming fields. The return
        // inside let exits mapEntity directly.
        from.socialLogin.let { login ->
            return Configuration.SocialLoginConfig(
                vkConnectHost = login.vkconnectHost,
                isVKConnectSignupEnabled = login.isVkconnectSignupEnabled,
                isVKConnectLoginEnabled = login.isVkconnectLoginEnabled,
                vkConnectScopes = login.vkconnectScopes,
                isSuperAppkitEnabled = login.isSuperAppKitEnabled,
                isOneTapEnabled = login.isOnetapEnabled,
                isForceVkAuthEnabled = login.isForceVkAuthEnabled,
                isVkDataAutofillEnabled = login.isVkDataAutofillEnabled,
                isVkRegWithOnlyEmail = login.isVkRegWithOnlyEmail,
                isVkRegWithFullData = login.isVkRegWithFullData,
                isVkRegSkipEnabled = login.isVkRegSkippingEnabled,
                vkBindSuggestDomains = login.vkBindLoginSuggestedDomains,
                isSuperAppkitLibverifyEnabled = login.isSuperAppKitLibverifyEnabled,
                skipVKIDDoregistration = login.isSkipVkidDoregistration,
                isVkRegDesignedFlowEnabled = login.isVkRegDesignedFlowEnabled,
                isVkIdAutoLoginEnabled = login.isVkVkidAutologinEnabled,
            )
        }
    }
}
