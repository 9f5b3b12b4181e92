/*
 * Client-side connection that fetches what the login button should show, calling
 * getOAuthInfoForLogin with the SDK's client id and passing the returned OAuthInfo through
 * unchanged.
 */
package ru.pelraro.mailapp.service.oauth;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.concurrent.Executor;

import ru.pelraro.auth.sdk.MailRuAuthSdk;

public class OAuthButtonConnection extends OAuthServiceConnection<IOAuthInfoService, OAuthInfo, OAuthInfo> {
    public OAuthButtonConnection(ResultCallback<OAuthInfo> callback, Executor executor) {
        super(callback, executor);
    }

    @Override
    OAuthInfo mapResult(OAuthInfo operationResult) {
        return operationResult;
    }

    @Override
    int extractOperationStatus(OAuthInfo op) {
        // The status travels inside the payload, set by whichever OAuthInfo factory the service
        // used.
        return op.getStatus();
    }

    @Override
    IOAuthInfoService getService(IBinder service) {
        return IOAuthInfoService.Stub.asInterface(service);
    }

    @Override
    OAuthInfo performServiceOperation(IOAuthInfoService infoService) throws RemoteException {
        return infoService.getOAuthInfoForLogin(MailRuAuthSdk.getInstance().getOAuthParams().getClientId());
    }
}
