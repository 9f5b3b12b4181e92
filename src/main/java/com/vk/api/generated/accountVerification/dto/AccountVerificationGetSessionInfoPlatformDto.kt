package com.vk.api.generated.accountVerification.dto

/**
 * The client platform of accountVerification.getSessionInfo, sent as its [value]. The server's values are not known here, so none are listed.
 */
public enum class AccountVerificationGetSessionInfoPlatformDto(
    public val `value`: String
)
