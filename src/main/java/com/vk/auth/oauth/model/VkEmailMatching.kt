package com.vk.auth.oauth.model

/** An e-mail the server offers to bind to the account, with the links that open the binding. */
data class VkEmailMatching(
    val email: String,
    val mobileLink: String?,
    val webLink: String?,
)
