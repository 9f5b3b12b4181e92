package com.vk.api.generated.esia.dto

/**
 * The answer of esia.getEsiaUserInfo. No code reads its fields, so none are declared.
 */
public class EsiaGetEsiaUserInfoResponseDto
