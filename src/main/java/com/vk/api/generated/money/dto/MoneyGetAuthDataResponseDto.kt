package com.vk.api.generated.money.dto

/**
 * The answer of money.getAuthData. No code reads its fields, so none are declared.
 */
public class MoneyGetAuthDataResponseDto
