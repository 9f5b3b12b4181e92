/*
 * Refreshes access through OAuthAccessRefreshYahoo against one fixed token endpoint.
 * createHostProvider returns a new YahooOAuth2TokenRefreshProvider on every call, and
 * createAccessRefresh pairs that provider with the OAuth parameters for the account type, taken
 * from the provider built for authApp, and with the region id.
 */
package ru.pelraro.auth;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import ru.pelraro.auth.request.OAuthAccessRefresh;
import ru.pelraro.auth.request.OAuthAccessRefreshYahoo;
import ru.pelraro.network.HostProvider;

public class YahooOauth2DirectAccessAuthStrategy extends YahooO2AuthStrategy {

    public YahooOauth2DirectAccessAuthStrategy(OauthParamsProvider oauthParamsProvider) {
        super(oauthParamsProvider);
    }

    @Override
    protected HostProvider createHostProvider(Context context, Bundle options) {
        // The options bundle is ignored; each call gets its own provider, and with it its own URL
        // builder.
        return new YahooOAuth2TokenRefreshProvider();
    }

    @Override
    protected OAuthAccessRefresh createAccessRefresh(Context context, MailAccount account, Bundle options,
                                                     String regionId, O2AuthApp authApp) {
        // Parameters come from createOauthParamsProvider(authApp), not from the provider passed to
        // the constructor.
        return new OAuthAccessRefreshYahoo(context, createHostProvider(context, options),
                createOauthParamsProvider(authApp).getParams(account.type, context), regionId);
    }

    private static class YahooOAuth2TokenRefreshProvider implements HostProvider {

        /**
         * The builder is set once to the https get_token path and returned as the same mutable
         * instance on each call, so anything appended to it stays for later users of this
         * provider.
         */
        private final Uri.Builder urlBuilder = new Uri.Builder();

        public YahooOAuth2TokenRefreshProvider() {
            this.urlBuilder.scheme("https").authority("api.login.yahoo.com").appendPath("oauth2").appendPath("get_token");
        }

        @Override
        public void sign(Uri.Builder builder, SignCreator signCreator) {
        }

        @Override
        public Uri.Builder getUrlBuilder() {
            return this.urlBuilder;
        }

        @Override
        public void getPlatformSpecificParams(Uri.Builder builder) {
        }

        @Override
        public String getUserAgent() {
            // No user agent is supplied for requests through this provider.
            return null;
        }
    }
}
