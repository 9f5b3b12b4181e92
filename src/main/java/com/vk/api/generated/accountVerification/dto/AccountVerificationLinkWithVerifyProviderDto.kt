package com.vk.api.generated.accountVerification.dto

/**
 * The verification provider of accountVerification.linkWithVerify, sent as its [value]. The server's values are not known here, so none are listed.
 */
public enum class AccountVerificationLinkWithVerifyProviderDto(
    public val `value`: String
)
