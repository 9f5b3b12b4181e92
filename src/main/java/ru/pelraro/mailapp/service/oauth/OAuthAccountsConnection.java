/*
 * Client-side connection that asks the bound info service for the accounts this SDK client may
 * use, identified by the client id from the SDK's OAuth params. The reply Bundle carries a numeric
 * status under RESPONSE_CODE and a list of account strings under ACCOUNT_LIST, which mapResult
 * parses into OAuthAccountInfo objects.
 */
package ru.pelraro.mailapp.service.oauth;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import ru.pelraro.auth.sdk.MailRuAuthSdk;

public class OAuthAccountsConnection extends OAuthServiceConnection<IOAuthInfoService, Bundle, List<OAuthAccountInfo>> {
    public static final String KEY_ACCOUNTS = "ACCOUNT_LIST";
    public static final String KEY_RES_CODE = "RESPONSE_CODE";

    public OAuthAccountsConnection(ResultCallback<List<OAuthAccountInfo>> callback, Executor executor) {
        super(callback, executor);
    }

    @Override
    IOAuthInfoService getService(IBinder service) {
        return IOAuthInfoService.Stub.asInterface(service);
    }

    @Override
    Bundle performServiceOperation(IOAuthInfoService infoService) throws RemoteException {
        return infoService.getOAuthAccounts(MailRuAuthSdk.getInstance().getOAuthParams().getClientId());
    }

    @Override
    int extractOperationStatus(Bundle data) {
        // A reply Bundle without a status code is treated as REMOTE_ERROR.
        return data.getInt(KEY_RES_CODE, OperationStatus.REMOTE_ERROR.getCode());
    }

    @Override
    List<OAuthAccountInfo> mapResult(Bundle operationResult) {
        // A missing list gives an empty result, and any string that OAuthAccountInfo.from turns
        // into null is skipped rather than failing the whole call.
        ArrayList<String> list = operationResult.getStringArrayList(KEY_ACCOUNTS);
        List<OAuthAccountInfo> accountInfoList = new ArrayList<>();
        if (list != null) {
            for (String s : list) {
                OAuthAccountInfo item = OAuthAccountInfo.from(s);
                if (item != null) {
                    accountInfoList.add(item);
                }
            }
        }
        return accountInfoList;
    }
}
