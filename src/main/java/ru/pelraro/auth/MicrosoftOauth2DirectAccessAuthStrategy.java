/*
 * Microsoft O2 strategy whose token refresh goes to one fixed HTTPS token endpoint. It does not
 * use a host provider derived from context or login data. createAccessRefresh combines that
 * endpoint provider with params from a provider built from the app token, plus the refresh token,
 * into an OAuthAccessRefreshMicrosoft.
 */
package ru.pelraro.auth;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import ru.pelraro.auth.request.OAuthAccessRefresh;
import ru.pelraro.auth.request.OAuthAccessRefreshMicrosoft;
import ru.pelraro.network.HostProvider;

public class MicrosoftOauth2DirectAccessAuthStrategy extends MicrosoftO2AuthStrategy
{
    public MicrosoftOauth2DirectAccessAuthStrategy(OauthParamsProvider oauthParamsProvider)
    {
        super(oauthParamsProvider);
    }

    @Override
    protected HostProvider createHostProvider(Context context, Bundle data)
    {
        // Ignores both arguments and builds a new provider on every call, so each caller gets its
        // own URL builder.
        return new MicrosoftOAuth2TokenRefreshProvider();
    }

    @Override
    protected OAuthAccessRefresh createAccessRefresh(Context context, MailAccount account, Bundle loginExtra, String refreshToken, O2AuthApp appToken)
    {
        // The params come from a provider created from appToken, not from the one passed to the
        // constructor.
        return new OAuthAccessRefreshMicrosoft(context, createHostProvider(context, loginExtra), createOauthParamsProvider(appToken).getParams(account.type, context), refreshToken);
    }

    /**
     * Host provider fixed to the token endpoint. sign and getPlatformSpecificParams add nothing,
     * and the user agent is null, so requests carry only what the caller puts on the URL.
     */
    private static class MicrosoftOAuth2TokenRefreshProvider implements HostProvider
    {

        private final Uri.Builder urlBuilder;

        public MicrosoftOAuth2TokenRefreshProvider()
        {
            urlBuilder = new Uri.Builder();
            urlBuilder.scheme("https").authority("login.live.com").appendPath("oauth20_token.srf");
        }

        @Override
        public void sign(Uri.Builder requestUrl, SignCreator creator)
        {
        }

        @Override
        public void getPlatformSpecificParams(Uri.Builder requestUrl)
        {
        }

        @Override
        public Uri.Builder getUrlBuilder()
        {
            // Returns the same builder on every call, so changes made by one caller persist for
            // later calls on this instance.
            return urlBuilder;
        }

        @Override
        public String getUserAgent()
        {
            return null;
        }
    }
}
