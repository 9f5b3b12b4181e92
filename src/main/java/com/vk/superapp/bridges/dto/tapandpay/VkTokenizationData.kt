package com.vk.superapp.bridges.dto.tapandpay

/**
 * Tokenization payload.
 * @param card Tokenization card info.
 * @param opc Tokenization card Payment pass.
 */
data class VkTokenizationData(
    val card: VkTokenizationCard,
    val opc: ByteArray
)
