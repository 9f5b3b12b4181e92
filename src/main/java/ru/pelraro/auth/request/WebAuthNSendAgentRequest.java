package ru.pelraro.auth.request;

import android.content.Context;

import ru.pelraro.authorizesdk.auth.request.ProgressLoginCmd;
import ru.pelraro.network.HostProvider;

/**
 * Sign-in with a passkey (WebAuthn): opens the auth URL the passkey check gave for the given email.
 */
public class WebAuthNSendAgentRequest extends ProgressLoginCmd {

    private final String email;

    public WebAuthNSendAgentRequest(Context context, HostProvider hostProvider, String authUrl, String email, boolean usePostParams) {
        super(new AuthUrlRequest(context, hostProvider, authUrl, usePostParams));
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
