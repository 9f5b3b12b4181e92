package ru.pelraro.auth.request;

import android.content.Context;

import ru.pelraro.authorizesdk.auth.request.ProgressLoginCmd;
import ru.pelraro.network.HostProvider;

/**
 * Sign-in confirmed by a QR code: opens the auth URL of the scanned code for the given email.
 */
public class QrAuthSendAgentRequest extends ProgressLoginCmd {

    private final String email;

    public QrAuthSendAgentRequest(Context context, HostProvider hostProvider, String authUrl, String email, boolean usePostParams) {
        super(new AuthUrlRequest(context, hostProvider, authUrl, usePostParams));
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
