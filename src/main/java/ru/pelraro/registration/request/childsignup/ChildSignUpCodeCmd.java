package ru.pelraro.registration.request.childsignup;

import android.content.Context;

import androidx.annotation.Keep;

import ru.pelraro.network.HostProvider;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.registration.request.RegCodeCmd;
import ru.pelraro.registration.request.RegServerIdRequest;
import ru.pelraro.registration.ui.AccountData;

/**
 * Signs up a child's mailbox on behalf of a signed-in parent: the signup fields of the child go
 * with the parent's access token, and the answer is the registration token of the new mailbox.
 */
@UrlPath(pathSegments = { "api", "v1", "user", "child", "signup"})
public class ChildSignUpCodeCmd extends RegServerIdRequest<ChildSignUpCodeCmd.Params> {

    @Keep
    public static class Params extends RegCodeCmd.Params {

        @Param(method = HttpMethod.POST, name = "access_token")
        private final String mAccessToken;

        public Params(Context context, AccountData accountData, String accessToken) {
            super(context, accountData);
            mAccessToken = accessToken;
        }
    }

    public ChildSignUpCodeCmd(Context context, HostProvider hostProvider, Params params, boolean isSSL) {
        super(context, params, hostProvider, isSSL);
    }
}
