package ru.pelraro.auth.request;

import android.content.Context;

import ru.pelraro.authorizesdk.auth.request.ProgressLoginCmd;
import ru.pelraro.network.HostProvider;

/**
 * Second step of a Microsoft sign-in: opens the auth URL and gets the account's credentials.
 */
public class OutlookOauthSendAgentRequest extends ProgressLoginCmd {

    public OutlookOauthSendAgentRequest(Context context, HostProvider hostProvider, String authUri, boolean usePostParams) {
        super(new AuthUrlRequest(context, hostProvider, authUri, usePostParams));
    }
}
