/*
 * Fetches the account's phone list and picks the first phone marked verified. It writes that
 * number into the Android account's user data under "phone_number" after converting it with
 * PhoneUtils.toStorageFormat. It returns the number as the server sent it. Nothing is written when
 * no phone is verified or when the params carry no login.
 */
package ru.pelraro.data.cmd.server;

import android.accounts.Account;
import android.content.Context;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.MailAuthorizationApiType;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.utils.PhoneUtils;

/**
 * Loads the account's verified phone and keeps it in the account's user data ("phone_number", in
 * storage format), where the phone settings read it. No verified phone leaves the stored one as
 * it is.
 */
@UrlPath(pathSegments = {"api", "v1", "user", "phones"})
public class GetUserVerifiedPhone extends ServerCommandBase<ServerCommandEmailParams, String> {

    public GetUserVerifiedPhone(Context context, ServerCommandEmailParams params, boolean usePostParams) {
        super(context, params, null, usePostParams);
    }

    @Override
    protected MailAuthorizationApiType getAuthorizationApiType() {
        return MailAuthorizationApiType.TORNADO_MPOP;
    }

    @Override
    protected NetworkCommandBaseDelegate getCustomDelegate() {
        return new TornadoDelegate();
    }

    @Nullable
    @Override
    protected String onPostExecuteRequest(NetworkCommand.Response response)
            throws NetworkCommand.PostExecuteException {
        try {
            // A missing or non-object "body" throws a JSONException, which fails the command.
            JSONObject body = new JSONObject(response.getText()).getJSONObject("body");
            JSONArray phones = body.optJSONArray("phones");
            String verified = null;
            // The verified == null condition stops the loop at the first verified entry. A
            // non-object entry before that throws.
            for (int i = 0; phones != null && i < phones.length() && verified == null; i++) {
                JSONObject phone = phones.getJSONObject(i);
                if (phone.optBoolean("verified", false)) {
                    // getString throws when a verified entry lacks "phone", which fails the whole
                    // command.
                    verified = phone.getString("phone");
                }
            }
            String login = getParams().getLogin();
            if (verified != null && login != null) {
                Authenticator.getAccountManagerWrapper(getContext()).setUserData(
                        new Account(login, "com.my.mail"), "phone_number", PhoneUtils.toStorageFormat(verified));
            }
            // Returns the raw server form, not the storage form that was saved; null when no phone
            // is verified.
            return verified;
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException("json", e);
        }
    }
}
