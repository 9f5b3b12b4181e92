/*
 * Sends the base signup request to api/v1/user/signup with only what RegServerRequest.Params
 * supplies and no phone field. Params copies the account's extended-signup choice and reports it
 * through isExtendedAuth.
 */
package ru.pelraro.registration.request;

import android.content.Context;

import ru.pelraro.network.HostProvider;
import ru.pelraro.network.UrlPath;
import ru.pelraro.registration.ui.AccountData;

@UrlPath(pathSegments = { "api", "v1", "user", "signup"})
public class RegQstCmd extends RegServerIdRequest<RegQstCmd.Params> {

    public static class Params extends RegServerRequest.Params {

        public Params(Context context, AccountData accountData) {
            super(context, accountData);
            mExtended = accountData.isUseExtendedSignup();
        }

        @Override
        public boolean isExtendedAuth() {
            return mExtended;
        }
    }

    // Delegates with null as the host provider.
    public RegQstCmd(Context context, AccountData accountData, boolean isSSL) {
        this(context, accountData, null, isSSL);
    }

    public RegQstCmd(Context context, AccountData accountData, HostProvider hostProvider, boolean isSSL) {
        super(context, new Params(context, accountData), hostProvider, isSSL);
    }
}
