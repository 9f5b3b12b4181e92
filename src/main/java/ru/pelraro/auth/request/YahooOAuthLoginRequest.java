/*
 * Builds the Yahoo login call: the refresh token and OAuth params go into the shared Params with
 * the provider name "yahoo", and the @UrlPath segments give its endpoint path.
 */
package ru.pelraro.auth.request;

import android.content.Context;

import ru.pelraro.OauthParams;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.UrlPath;

/**
 * Yahoo refresh token to mail account and auth URL.
 */
@UrlPath(pathSegments = {"api", "v1", "oauth2", "yahoo", "login"})
public class YahooOAuthLoginRequest extends BaseOAuthLoginRequest {

    public YahooOAuthLoginRequest(Context context, HostProvider hostProvider, String refreshToken, OauthParams oauthParams,
                                  boolean usePostParams) {
        super(context, hostProvider, new Params(refreshToken, oauthParams, "yahoo"), usePostParams);
    }
}
