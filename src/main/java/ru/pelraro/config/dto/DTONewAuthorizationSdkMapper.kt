/*
 * Maps the authorization SDK DTO into NewAuthorizationSdkConfig by copying fields one-to-one.
 */
package ru.pelraro.config.dto

import ru.pelraro.authorizesdk.domain.models.LudCaptchaConfig
import ru.pelraro.authorizesdk.domain.models.NewAuthorizationSdkConfig
import ru.pelraro.mailapp.DTOConfiguration.Config

class DTONewAuthorizationSdkMapper : DTOMapper<Config.NewAuthorizationSdkConfig, NewAuthorizationSdkConfig> {
    /**
     * The captcha settings come from the DTO's ludCaptcha sub-object, whose fields carry
     * Ludwig-prefixed names, and are wrapped in a LudCaptchaConfig; the four top-level flags are
     * copied unchanged.
     */
    override fun mapEntity(from: Config.NewAuthorizationSdkConfig) = NewAuthorizationSdkConfig(
        ludCaptchaConfig = LudCaptchaConfig(
            isEnabled = from.ludCaptcha.isLudwigCaptchaEnabled,
            isTestHostEnabled = from.ludCaptcha.isLudwigCaptchaTestHostEnabled,
            isLudwigWebviewDomStorageEnabled = from.ludCaptcha.isLudwigWebviewDomStorageEnabled,
            isLudwigWebviewTextZoomDisabled = from.ludCaptcha.isLudwigWebviewTextZoomDisabled,
        ),
        isOneTimeCodeEnabled = from.isOneTimeCodeEnabled,
        isNativeGoogleAuthEnabled = from.isNativeGoogleAuthEnabled,
        isExternalAccMigrationEnabled = from.isExternalAccMigrationEnabled,
        isSecondStepEnabled = from.isSecondStepEnabled,
    )
}
