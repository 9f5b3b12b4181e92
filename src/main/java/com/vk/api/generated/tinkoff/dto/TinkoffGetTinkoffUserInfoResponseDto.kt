package com.vk.api.generated.tinkoff.dto

/**
 * The answer of tinkoff.getTinkoffUserInfo. No code reads its fields, so none are declared.
 */
public class TinkoffGetTinkoffUserInfoResponseDto
