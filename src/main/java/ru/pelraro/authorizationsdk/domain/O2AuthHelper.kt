/*
 * Exchanges an OAuth2 authorization code for a token response using the Google API client's
 * authorization code flow. The flow is built from the given parameters on the first exchange and
 * then reused for later exchanges. Credentials are kept in a file data store under the given
 * directory. Requested scopes come from the comma-separated scope string in the parameters.
 */
package ru.pelraro.authorizationsdk.domain

import com.google.api.client.auth.oauth2.AuthorizationCodeFlow
import com.google.api.client.auth.oauth2.BearerToken
import com.google.api.client.auth.oauth2.ClientParametersAuthentication
import com.google.api.client.auth.oauth2.TokenResponse
import com.google.api.client.http.GenericUrl
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.jackson2.JacksonFactory
import com.google.api.client.util.store.FileDataStoreFactory
import java.io.File
import ru.pelraro.authorizationsdk.domain.model.Oauth2Params
import ru.pelraro.util.kotlin.extension.createUnsynchronizedLazy

class O2AuthHelper(
    filesDir: File,
    private val oauth2Params: Oauth2Params,
) {
    // Splits the comma-separated scopes, dropping trailing empty entries
    private fun splitScopes(scopesConcat: String): Collection<String> {
        // For example "a,b," gives [a, b], and an empty string gives an empty list because its
        // single empty entry is dropped.
        return Regex(",").split(scopesConcat).dropLastWhile { it.isEmpty() }
    }

    /**
     * Deferring the build means constructing the helper does no transport, JSON or file-store
     * setup until a code is exchanged.
     */
    private val authCodeFlowLazy: Lazy<AuthorizationCodeFlow> = createUnsynchronizedLazy {
        AuthorizationCodeFlow.Builder(
            BearerToken.authorizationHeaderAccessMethod(),
            NetHttpTransport(),
            JacksonFactory(),
            GenericUrl(oauth2Params.tokenServerUrl),
            ClientParametersAuthentication(oauth2Params.clientId, oauth2Params.secretId),
            oauth2Params.clientId,
            oauth2Params.authServerUrl
        )
            .setDataStoreFactory(FileDataStoreFactory(filesDir))
            .build()
    }

    private val authorizationCodeFlow: AuthorizationCodeFlow
        get() = authCodeFlowLazy.value

    fun exchangeAuthorizationCode(authorizationCode: String): TokenResponse {
        // Posts to the token server URL with the client id and secret sent as request parameters;
        // execute() blocks and throws if the call fails.
        return authorizationCodeFlow.newTokenRequest(authorizationCode)
            .setScopes(splitScopes(oauth2Params.scope))
            .setRedirectUri(oauth2Params.redirectUri)
            .execute()
    }
}
