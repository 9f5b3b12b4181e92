package com.vk.superapp.api.dto.auth

import com.vk.api.sdk.auth.AccountProfileType
import com.vk.dto.common.id.UserId

/**
 * The signed-in user as fast login shows it (name, photo, exchange token, profile type), with the
 * other accounts of the same person in additionalDataItems.
 */
data class VkAuthExchangeLoginData(
    val firstName: String,
    val photo100: String?,
    val exchangeToken: String,
    val name: String,
    val userId: UserId = UserId.DEFAULT,
    val profileType: AccountProfileType = AccountProfileType.NORMAL,
    val additionalDataItems: List<VkAuthExchangeLoginData> = emptyList(),
) {
    val avatar: String? get() = photo100

    companion object {
        /** No exchange data: nothing to show or store. */
        val INVALID = VkAuthExchangeLoginData("", null, "", "")
    }
}
