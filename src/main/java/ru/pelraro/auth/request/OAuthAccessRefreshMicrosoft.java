package ru.pelraro.auth.request;

import android.content.Context;

import ru.pelraro.OauthParams;
import ru.pelraro.network.HostProvider;

/**
 * Microsoft refresh: a public client, so no client secret is sent.
 */
public class OAuthAccessRefreshMicrosoft extends OAuthAccessRefresh {

    public OAuthAccessRefreshMicrosoft(Context context, HostProvider hostProvider, OauthParams oauthParams, String refreshToken) {
        super(context, hostProvider, oauthParams, new Params(oauthParams.getClientId(), refreshToken, null));
    }
}
