package ru.pelraro.auth.request;

import android.content.Context;

import ru.pelraro.OauthParams;
import ru.pelraro.network.HostProvider;

/**
 * Yahoo refresh: client id and secret of the app's Yahoo client.
 */
public class OAuthAccessRefreshYahoo extends OAuthAccessRefresh {

    public OAuthAccessRefreshYahoo(Context context, HostProvider hostProvider, OauthParams oauthParams, String refreshToken) {
        super(context, hostProvider, oauthParams,
                new Params(oauthParams.getClientId(), refreshToken, oauthParams.getSecretId()));
    }
}
