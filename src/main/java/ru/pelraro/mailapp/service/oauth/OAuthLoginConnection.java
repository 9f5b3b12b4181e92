/*
 * Client-side connection that requests a quiet login for the login given at construction. It binds
 * through the V3 service action and sends the SDK's client id, the login and the code-challenge
 * flag in a Bundle. It overrides the OAuthServiceConnection hooks: getService wraps the binder,
 * performServiceOperation makes the loginQuietV2 call, extractOperationStatus reads the reply's
 * status and mapResult turns the code and verifier into an AuthResult.
 */
package ru.pelraro.mailapp.service.oauth;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

import ru.pelraro.auth.sdk.AuthResult;
import ru.pelraro.auth.sdk.MailRuAuthSdk;
import ru.pelraro.auth.sdk.OAuthParams;

public class OAuthLoginConnection extends OAuthServiceConnection<IOAuthInfoService, OAuthLoginResult, AuthResult> {
    public static final String LOGIN = "login";
    public static final String CLIENT_ID = "client_id";
    public static final String USE_CODE_CHALLENGE = "use_code_challenge";
    private String mLogin;

    public OAuthLoginConnection(String login, ResultCallback<AuthResult> callback, Executor executor) {
        super(callback, executor);
        mLogin = login;
    }

    /**
     * Binds through this action string rather than the one the base class returns.
     */
    @NonNull
    @Override
    protected String getAction() {
        return "ru.pelraro.mailapp.service.oauth.OAuthInfoServiceV3";
    }

    @Override
    IOAuthInfoService getService(IBinder service) {
        return IOAuthInfoService.Stub.asInterface(service);
    }

    @Override
    OAuthLoginResult performServiceOperation(IOAuthInfoService infoService) throws RemoteException {
        // The keys are the constants loginQuietV2 in OAuthInfoService reads; there a missing
        // client id or login is reported as REMOTE_ERROR.
        Bundle args = new Bundle();
        OAuthParams params = MailRuAuthSdk.getInstance().getOAuthParams();
        args.putString(CLIENT_ID, params.getClientId());
        args.putString(LOGIN, mLogin);
        args.putBoolean(USE_CODE_CHALLENGE, params.isUseCodeChallenge());
        return infoService.loginQuietV2(args);
    }

    @Override
    AuthResult mapResult(OAuthLoginResult operationResult) {
        String autCode = operationResult.getAuthCode();
        // A reply without an auth code is rejected by throwing instead of producing an AuthResult.
        if (autCode == null) {
            throw new IllegalStateException("auth code null");
        }
        return new AuthResult(autCode, operationResult.getCodeVerifier());
    }

    @Override
    int extractOperationStatus(OAuthLoginResult op) {
        return op.getStatus();
    }
}
