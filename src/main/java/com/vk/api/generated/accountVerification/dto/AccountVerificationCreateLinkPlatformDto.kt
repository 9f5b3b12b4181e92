package com.vk.api.generated.accountVerification.dto

/**
 * The client platform of accountVerification.createLink, sent as its [value]. The server's values are not known here, so none are listed.
 */
public enum class AccountVerificationCreateLinkPlatformDto(
    public val `value`: String
)
