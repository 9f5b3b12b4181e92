package com.vk.api.generated.accountVerification.dto

/**
 * The verification provider of accountVerification.getUserInfo, sent as its [value]. The server's values are not known here, so none are listed.
 */
public enum class AccountVerificationGetUserInfoProviderDto(
    public val `value`: String
)
