/*
 * Maps the new auth SDK section of the DTO into NewAuthSdkConfig. Top-level flags are copied
 * directly, while two groups are gathered into nested objects: the social-auth module settings,
 * and the captcha settings read from the DTO's ludwigCaptcha sub-object.
 */
package ru.pelraro.config.dto

import ru.pelraro.authorizesdk.domain.models.LudwigCaptchaConfig
import ru.pelraro.authorizesdk.domain.models.NewAuthSdkConfig
import ru.pelraro.authorizesdk.domain.models.SocialAuthModuleConfig
import ru.pelraro.mailapp.DTOConfiguration.Config

internal class DTONewAuthSdkMapper : DTOMapper<Config.NewAuthSdkConfig, NewAuthSdkConfig> {
    /**
     * Fields are copied with no defaults or conversion; the DTO field
     * isSuperAppKitInitInSocialAuthModule feeds isSuperAppKitInitEnabled.
     */
    override fun mapEntity(from: Config.NewAuthSdkConfig) = NewAuthSdkConfig(
        isEnabled = from.isEnabled,
        isNativeGoogleSignInEnabled = from.isNativeGoogleSignInEnabled,
        isServiceChooserFragmentIsEnabled = from.isServiceChooserFragmentIsEnabled,
        isVkMainLoginScreenFragmentEnabled = from.isVkMainLoginScreenFragmentEnabled,
        socialAuthModuleConfig = SocialAuthModuleConfig(
            isSuperAppKitInitEnabled = from.isSuperAppKitInitInSocialAuthModule,
            isSocialAuthViewModelEnabled = from.isSocialAuthViewModelEnabled
        ),
        ludwigCaptchaConfig = LudwigCaptchaConfig(
            isEnabled = from.ludwigCaptcha.isLudwigCaptchaEnabled,
            isTestHostEnabled = from.ludwigCaptcha.isLudwigCaptchaTestHostEnabled,
            isLudwigWebviewDomStorageEnabled = from.ludwigCaptcha.isLudwigWebviewDomStorageEnabled,
            isLudwigWebviewTextZoomDisabled = from.ludwigCaptcha.isLudwigWebviewTextZoomDisabled,
        )
    )
}
