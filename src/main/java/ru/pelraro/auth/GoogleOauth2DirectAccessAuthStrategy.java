/*
 * Google O2 strategy that refreshes access tokens directly against Google's OAuth2 endpoint.
 * createAccessRefresh looks up params for the given app. It builds an OAuthAccessRefresh from the
 * client id, the access token and the secret id. Its host provider is a fixed Google accounts base
 * under the path o/oauth2, with no extra params, signing or user agent.
 */
package ru.pelraro.auth;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import ru.pelraro.OauthParams;
import ru.pelraro.auth.request.OAuthAccessRefresh;
import ru.pelraro.network.HostProvider;

public class GoogleOauth2DirectAccessAuthStrategy extends GoogleO2AuthStrategy {

    public GoogleOauth2DirectAccessAuthStrategy(OauthParamsProvider oauthParamsProvider) {
        super(oauthParamsProvider);
    }

    @Override
    protected HostProvider createHostProvider(Context context, Bundle extra) {
        return new GoogleOAuth2TokenRefreshProvider();
    }

    @Override
    protected OAuthAccessRefresh createAccessRefresh(Context context, MailAccount account, Bundle ex,
                                                     String accessToken, O2AuthApp app) {
        // Uses the params provider made for app, not the one given to the constructor; the Params
        // order is client id, access token, secret id.
        OauthParams params = createOauthParamsProvider(app).getParams(account.type, context);
        return new OAuthAccessRefresh(context, createHostProvider(context, ex), params,
                new OAuthAccessRefresh.Params(params.getClientId(), accessToken, params.getSecretId())
        );
    }

    /**
     * The URL is built once in the constructor, and getUrlBuilder returns that same builder
     * instance every time.
     */
    private static class GoogleOAuth2TokenRefreshProvider implements HostProvider {

        private final Uri.Builder urlBuilder = new Uri.Builder();

        public GoogleOAuth2TokenRefreshProvider() {
            urlBuilder.scheme("https")
                    .authority("accounts.google.com")
                    .appendPath("o")
                    .appendPath("oauth2");
        }


        @Override
        public void getPlatformSpecificParams(Uri.Builder builder) {
            // do nothing
        }

        @Override
        public Uri.Builder getUrlBuilder() {
            return urlBuilder;
        }

        @Override
        public String getUserAgent() {
            // No User-Agent value is supplied for these requests.
            return null;
        }

        @Override
        public void sign(Uri.Builder uriBuilder, HostProvider.SignCreator signCreator) {
            // do nothing
        }
    }
}
