package ru.pelraro.auth.request;

import android.content.Context;

import ru.pelraro.authorizesdk.auth.request.ProgressLoginCmd;
import ru.pelraro.network.HostProvider;

/**
 * VK Connect sign-in of the given email: opens the auth URL VK ID gave and gets the account's credentials.
 */
public class VKOauth2SendAgentRequest extends ProgressLoginCmd {

    private final String email;

    public VKOauth2SendAgentRequest(Context context, HostProvider hostProvider, String authUrl, String email, boolean usePostParams) {
        super(new AuthUrlRequest(context, hostProvider, authUrl, usePostParams));
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
