package com.vk.auth.oauth.model

/** How a sign-in of an additional account through another service ended. */
sealed class AdditionalOauthAuthResult {
    object Success : AdditionalOauthAuthResult()
    object Error : AdditionalOauthAuthResult()
}
