/*
 * Builds the Yandex login call on the shared OAuth login request, with the same provider-named
 * Params the other providers use. It also adds one POST field for the access token's expiry, which
 * the base Params has no place for.
 */
package ru.pelraro.auth.request;

import android.content.Context;

import ru.pelraro.OauthParams;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;

/**
 * Yandex access token to mail account and auth URL; the token's expiry (epoch seconds) goes
 * along.
 */
@UrlPath(pathSegments = {"api", "v1", "oauth2", "yandex", "login"})
public class YandexOAuthLoginRequest extends BaseOAuthLoginRequest {

    public YandexOAuthLoginRequest(Context context, HostProvider hostProvider, String accessToken, long expiresAtSeconds,
                                   OauthParams oauthParams, boolean usePostParams) {
        super(context, hostProvider, new YandexParams(accessToken, expiresAtSeconds, oauthParams), usePostParams);
    }

    // Extends the shared Params only to add the expiry; the token, the OAuth params and the
    // provider name "yandex" go through the super constructor unchanged.
    static class YandexParams extends Params {
        /**
         * Sent as the POST field "expires" alongside the fields the base Params declares, so the
         * value must be in the unit the class comment gives.
         */
        @Param(method = HttpMethod.POST, name = "expires")
        private final long expiresAtSeconds;

        YandexParams(String accessToken, long expiresAtSeconds, OauthParams oauthParams) {
            super(accessToken, oauthParams, "yandex");
            this.expiresAtSeconds = expiresAtSeconds;
        }
    }
}
