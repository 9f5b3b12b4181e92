package ru.pelraro.auth.webview;

import com.google.api.client.auth.oauth2.TokenResponse;

/**
 * A Google token response as the app's OAuthTokenResponse. The expiration time is absolute
 * (milliseconds since the epoch), counted from when this object is made; null when the response
 * gives no lifetime.
 */
public class GoogleClientTokenResponse implements OAuthTokenResponse {

    private final String accessToken;
    private final String refreshToken;
    private final Long expirationTime;

    public GoogleClientTokenResponse(TokenResponse response) {
        this.accessToken = response.getAccessToken();
        this.refreshToken = response.getRefreshToken();
        Long expiresIn = response.getExpiresInSeconds();
        this.expirationTime = expiresIn == null ? null : System.currentTimeMillis() + expiresIn * 1000L;
    }

    @Override
    public Long getExpirationTime() {
        return expirationTime;
    }

    @Override
    public String getAccessToken() {
        return accessToken;
    }

    @Override
    public String getRefreshToken() {
        return refreshToken;
    }
}
