/*
 * Signup command posted to api/v1/user/signup. Its params are the standard registration params
 * with extended auth switched on.
 */
package ru.pelraro.registration.request;

import android.content.Context;

import androidx.annotation.Keep;

import ru.pelraro.network.UrlPath;
import ru.pelraro.registration.ui.AccountData;

@UrlPath(pathSegments = {"api", "v1", "user", "signup"})
public class RegSocialCmd extends RegServerIdRequest<RegSocialCmd.Params> {

    public RegSocialCmd(Context context, AccountData account, boolean isInternational) {
        super(context, new Params(context, account), isInternational);
    }

    @Keep
    public static class Params extends RegServerRequest.Params {

        public Params(Context context, AccountData account) {
            super(context, account);
            // Set after super so the inherited default of false is overridden.
            mExtended = true;
        }
    }
}
