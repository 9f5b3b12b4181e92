package com.vk.superapp.bridges.dto.tapandpay

/**
 * Payment networks a card can be tokenized for; a mini app names one in "network_name"
 * (matched by constant name, case-insensitively).
 */
enum class VkTokenizationNetworkName {
    MASTERCARD,
    VISA,
    MIR,
}
