/*
 * Models each outcome an OAuth flow can report as one sealed hierarchy, so callers can handle them
 * all in an exhaustive when. The outcomes are silent user info, an authorization code, a redirect
 * decision, an access token, forced closure or an error.
 */
package com.vk.auth.oauth

import com.vk.silentauth.SilentAuthInfo

sealed class OAuthResult {
    class SuccessSilentInfo(val user: SilentAuthInfo) : OAuthResult()
    class SuccessAuthCode(
        val authCode: String,
        val codeVerifier: String?,
        val clientId: String,
        val redirectUrl: String,
        val nonce: String? = null
    ) : OAuthResult()

    data class HandleRedirectAction(val status: RedirectStatus) : OAuthResult() {
        sealed interface RedirectStatus {
            object AnotherAccount : RedirectStatus
            object Restore : RedirectStatus
            object Cancel : RedirectStatus
            data class AnotherWay(val login: String, val sid: String) : RedirectStatus
            companion object {
                /**
                 * Maps a redirect type string to a status, and uses login and sid only for
                 * ANOTHER_WAY. Matching is case-sensitive, so any other value, lowercase "cancel"
                 * included, yields Cancel.
                 */
                fun fromString(type: String, login: String, sid: String): RedirectStatus {
                    return when (type) {
                        "ANOTHER_ACCOUNT" -> AnotherAccount
                        "ANOTHER_WAY" -> AnotherWay(login, sid)
                        "RESTORE" -> Restore
                        "CANCEL" -> Cancel
                        else -> Cancel
                    }
                }
            }
        }
    }
    class SuccessAccessToken(val accessToken: String, val clientId: String) : OAuthResult()
    object ForceClosure : OAuthResult()
    class Error(val message: String? = null) : OAuthResult()
}
