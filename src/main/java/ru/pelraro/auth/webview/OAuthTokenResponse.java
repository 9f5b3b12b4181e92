/*
 * Token response contract that adds getters for expiration time, access token and refresh token to
 * the provider interface.
 */
package ru.pelraro.auth.webview;

import ru.pelraro.authorizesdk.auth.providers.oauth.OAuthTokenResponseProvider;

public interface OAuthTokenResponse extends OAuthTokenResponseProvider{
    Long getExpirationTime();
    String getAccessToken();
    String getRefreshToken();
}
