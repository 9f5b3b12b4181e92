/*
 * Closed set of outcomes a social sign-in can end in: issued tokens, a bind token routed to signup
 * or login, or an email with an auth URL.
 */
package ru.pelraro.social_auth.domain

sealed class AuthResult {
    class OAuthResult(
        val vkToken: String,
        val refreshToken: String,
        val accessToken: String,
        val accessTokenExpiresInSec: Long,
    ) : AuthResult()

    class GoToSignup(
        val bindToken: String,
        val socialBindType: String,
    ) : AuthResult()

    class GoToLogin(
        val bindToken: String,
        val socialBindType: String,
    ) : AuthResult()

    class LoginResult(
        val email: String,
        val authUrl: String,
        val socialBindType: String
    ) : AuthResult()
}
