package com.vk.superapp.api.dto.auth

/**
 * How a phone confirmation goes on (auth.getValidatePhoneInfo): how the code is delivered, its
 * length and the masked phone.
 */
data class VkAuthValidatePhoneInfo(
    val validationType: VkAuthValidatePhoneResult.ValidationType?,
    val codeLength: Int,
    val maskedPhone: String?,
)
