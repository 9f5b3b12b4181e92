/*
 * Factory interface for the SDK's OAuth pieces: a wrapper around a token response, an OAuth2
 * helper bound to SharedPreferences and arguments, and a token holder for each account type.
 */
package ru.pelraro.authorizesdk.auth.providers

import android.content.SharedPreferences
import com.google.api.client.auth.oauth2.TokenResponse
import ru.pelraro.authorizesdk.auth.providers.oauth.OAuth2HelperProvider
import ru.pelraro.authorizesdk.auth.providers.oauth.OAuthTokenResponseProvider
import ru.pelraro.authorizesdk.auth.providers.oauth.TokensHolderProvider
import ru.pelraro.authorizesdk.domain.models.oauth2.Oauth2Arguments

interface AuthProvider {

    fun createOAuthTokenResponseProvider(response: TokenResponse): OAuthTokenResponseProvider

    /**
     * The helper receives the preferences it is given and keeps no store of its own choosing.
     */
    fun createOAuth2HelperProvider(pref: SharedPreferences, oauth2Arguments: Oauth2Arguments): OAuth2HelperProvider

    fun createTokensHolderProvider(accountType: String): TokensHolderProvider

}
