package ru.pelraro.authorizesdk.auth.providers.oauth;

/**
 * An OAuth token response, as the host app's own type.
 */
public interface OAuthTokenResponseProvider {
}
