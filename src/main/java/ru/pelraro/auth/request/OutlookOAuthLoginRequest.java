/*
 * Builds the Outlook OAuth login request. The constructor wraps the refresh token, the OAuth
 * params and the email into OutlookParams and passes them to the base login request under the path
 * in @UrlPath. OutlookParams is the base Params with the provider name "outlook", plus one POST
 * field.
 */
package ru.pelraro.auth.request;

import android.content.Context;

import ru.pelraro.OauthParams;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;

/**
 * Microsoft refresh token to mail account and auth URL; the email is sent as the login hint.
 */
@UrlPath(pathSegments = {"api", "v1", "oauth2", "outlook", "login"})
public class OutlookOAuthLoginRequest extends BaseOAuthLoginRequest {

    public OutlookOAuthLoginRequest(Context context, HostProvider hostProvider, String refreshToken, OauthParams oauthParams,
                                    String email, boolean usePostParams) {
        super(context, hostProvider, new OutlookParams(refreshToken, oauthParams, email), usePostParams);
    }

    static class OutlookParams extends Params {
        /**
         * The email goes out under the field name "login", not "email".
         */
        @Param(method = HttpMethod.POST, name = "login")
        private final String email;

        OutlookParams(String refreshToken, OauthParams oauthParams, String email) {
            super(refreshToken, oauthParams, "outlook");
            this.email = email;
        }
    }
}
