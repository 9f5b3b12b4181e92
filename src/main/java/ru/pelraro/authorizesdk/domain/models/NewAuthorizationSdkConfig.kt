package ru.pelraro.authorizesdk.domain.models

/**
 * Which flows the new authorization SDK offers.
 */
data class NewAuthorizationSdkConfig(
    val ludCaptchaConfig: LudCaptchaConfig,
    val isOneTimeCodeEnabled: Boolean,
    val isNativeGoogleAuthEnabled: Boolean,
    val isExternalAccMigrationEnabled: Boolean,
    val isSecondStepEnabled: Boolean,
)
