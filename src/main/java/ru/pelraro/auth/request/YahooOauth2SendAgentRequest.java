package ru.pelraro.auth.request;

import android.content.Context;

import ru.pelraro.authorizesdk.auth.request.ProgressLoginCmd;
import ru.pelraro.network.HostProvider;

/**
 * Second step of a Yahoo sign-in: opens the auth URL and gets the account's credentials.
 */
public class YahooOauth2SendAgentRequest extends ProgressLoginCmd {

    public YahooOauth2SendAgentRequest(Context context, HostProvider hostProvider, String authUri, boolean usePostParams) {
        super(new AuthUrlRequest(context, hostProvider, authUri, usePostParams));
    }
}
