package ru.pelraro.auth.request;

import android.content.Context;

import ru.pelraro.authorizesdk.auth.request.ProgressLoginCmd;
import ru.pelraro.network.HostProvider;

/**
 * Web sign-in through the cgi-bin login page: opens the auth URL the page gave for the given email.
 */
public class CgiBinAuthSendAgentRequest extends ProgressLoginCmd {

    private final String email;

    public CgiBinAuthSendAgentRequest(Context context, HostProvider hostProvider, String authUrl, String email, boolean usePostParams) {
        super(new AuthUrlRequest(context, hostProvider, authUrl, usePostParams));
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
