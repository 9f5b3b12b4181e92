package com.vk.api.generated.accountVerification.dto

/**
 * The answer of accountVerification.getUserInfo. No code reads its fields, so none are declared.
 */
public class AccountVerificationGetUserInfoResponseDto
