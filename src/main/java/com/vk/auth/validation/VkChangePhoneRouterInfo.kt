package com.vk.auth.validation

/** What the change-phone page needs: the token that opens the user's account settings. */
data class VkChangePhoneRouterInfo(val accessToken: String?)
