package ru.pelraro.authorizesdk.domain.models

/**
 * Settings of the Ludwig captcha in the new authorization SDK.
 */
data class LudCaptchaConfig(
    val isEnabled: Boolean,
    val isTestHostEnabled: Boolean,
    val isLudwigWebviewDomStorageEnabled: Boolean,
    val isLudwigWebviewTextZoomDisabled: Boolean,
)
