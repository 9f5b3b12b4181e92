package ru.pelraro.authorizesdk.domain.models

/**
 * Which screens of the auth SDK replace the app's own login screens.
 */
data class NewAuthSdkConfig(
    val isEnabled: Boolean,
    val isNativeGoogleSignInEnabled: Boolean,
    val isServiceChooserFragmentIsEnabled: Boolean,
    val isVkMainLoginScreenFragmentEnabled: Boolean,
    val socialAuthModuleConfig: SocialAuthModuleConfig,
    val ludwigCaptchaConfig: LudwigCaptchaConfig,
)
