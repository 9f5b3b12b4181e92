package ru.pelraro.authorizesdk.domain.models

/**
 * Whether the social auth module starts the VK SuperApp kit itself and uses its own view model.
 */
data class SocialAuthModuleConfig(
    val isSuperAppKitInitEnabled: Boolean,
    val isSocialAuthViewModelEnabled: Boolean,
)
