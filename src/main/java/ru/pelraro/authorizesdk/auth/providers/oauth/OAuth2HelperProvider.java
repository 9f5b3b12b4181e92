package ru.pelraro.authorizesdk.auth.providers.oauth;

import com.google.api.client.auth.oauth2.TokenResponse;

import java.io.IOException;

/**
 * Exchanges the server auth code of a Google sign-in for OAuth tokens.
 */
public interface OAuth2HelperProvider {
    TokenResponse exchangeAuthorizationCode(String authorizationCode) throws IOException;
}
