package ru.pelraro.authorizesdk.domain.models

/**
 * Settings of the Ludwig captcha in the auth SDK screens.
 */
data class LudwigCaptchaConfig(
    val isEnabled: Boolean,
    val isTestHostEnabled: Boolean,
    val isLudwigWebviewDomStorageEnabled: Boolean,
    val isLudwigWebviewTextZoomDisabled: Boolean,
)
