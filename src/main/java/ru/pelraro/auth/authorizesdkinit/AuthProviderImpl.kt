/*
 * Builds the OAuth objects the SDK asks for by wrapping its arguments in this module's webview
 * classes: token responses, helpers backed by shared preferences, and token holders. The object
 * keeps no state, and each call returns a new instance.
 */
package ru.pelraro.auth.authorizesdkinit

import android.content.SharedPreferences
import com.google.api.client.auth.oauth2.BearerToken
import com.google.api.client.auth.oauth2.TokenResponse
import ru.pelraro.auth.webview.GoogleClientTokenResponse
import ru.pelraro.auth.webview.OAuth2Helper
import ru.pelraro.auth.webview.Oauth2Params
import ru.pelraro.auth.webview.TokensHolder
import ru.pelraro.authorizesdk.auth.providers.AuthProvider
import ru.pelraro.authorizesdk.auth.providers.oauth.OAuth2HelperProvider
import ru.pelraro.authorizesdk.auth.providers.oauth.OAuthTokenResponseProvider
import ru.pelraro.authorizesdk.auth.providers.oauth.TokensHolderProvider
import ru.pelraro.authorizesdk.domain.models.oauth2.Oauth2Arguments

object AuthProviderImpl: AuthProvider {
    override fun createOAuthTokenResponseProvider(response: TokenResponse): OAuthTokenResponseProvider {
        return GoogleClientTokenResponse(response)
    }

    override fun createOAuth2HelperProvider(
        pref: SharedPreferences,
        oauth2Arguments: Oauth2Arguments
    ): OAuth2HelperProvider {
        // Access tokens are sent in the Authorization header using the bearer scheme from the
        // Google client library.
        val bearerToken = Oauth2Params(oauth2Arguments, BearerToken.authorizationHeaderAccessMethod())
        return OAuth2Helper(pref, bearerToken)
    }

    override fun createTokensHolderProvider(accountType: String): TokensHolderProvider {
        // The holder's session token is set to the account type before the holder is returned.
        return TokensHolder().apply {
            setSessionToken(accountType)
        }
    }
}
