package com.vk.api.generated.accountVerification.dto

/**
 * The answer of accountVerification.getSessionInfo. No code reads its fields, so none are declared.
 */
public class AccountVerificationGetSessionInfoResponseDto
