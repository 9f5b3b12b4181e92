package com.vk.superapp.bridges.dto.tapandpay

/**
 * The card a mini app asks to add to the device wallet.
 * @param cardHolder Name of the card holder.
 * @param lastDigits Last digits of the card number.
 * @param networkName Payment network of the card.
 */
data class VkTokenizationCard(
    val cardHolder: String,
    val lastDigits: String,
    val networkName: VkTokenizationNetworkName,
)
