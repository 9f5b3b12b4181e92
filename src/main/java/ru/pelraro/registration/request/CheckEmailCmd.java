/*
 * Checks an email through the parent's exists request and also posts the account email under
 * "email". Params resolves the account mode from that email. It forwards an optional auth token,
 * and the parent uses that token to decide the phone path segment.
 */
package ru.pelraro.registration.request;

import android.content.Context;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.pelraro.auth.request.util.AccountInfoUtilsKt;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.registration.ui.AccountData;
import ru.pelraro.util.log.Log;

public class CheckEmailCmd<P extends CheckEmailCmd.Params> extends GetAltEmailByNameCmd<P> {

    private static final Log LOG = Log.getLog("CheckEmailCmd");

    public CheckEmailCmd(Context context, P params, boolean isSync) {
        super(context, params, isSync);
    }

    public static class Params extends GetAltEmailByNameCmd.Params {

        static final String PARAM_KEY_EMAIL = "email";

        @Param(method = HttpMethod.POST, name = PARAM_KEY_EMAIL)
        private final String mEmail;

        /**
         * With no token, the parent leaves the {phone} path segment empty and posts a null
         * auth_token.
         */
        public Params(@NotNull Context context, @NotNull AccountData accountData) {
            this(context, accountData, null);
        }

        public Params(@NotNull Context context, @NotNull AccountData accountData, @Nullable String authToken) {
            super(accountData, authToken, AccountInfoUtilsKt.resolveAccountMode(context, accountData.getEmail()));
            mEmail = accountData.getEmail();
        }
    }
}
