package com.vk.api.generated.esia.dto

/**
 * The answer of esia.checkEsiaLink. No code reads its fields, so none are declared.
 */
public class EsiaCheckEsiaLinkResponseDto
