/*
 * Posts a signup request to api/v1/user/signup carrying the account's phone, as a
 * RegServerIdRequest. Params adds one POST field, phones, on top of what RegServerRequest.Params
 * supplies. The phone is read from the AccountData when getPhones is called, not at construction.
 */
package ru.pelraro.registration.request;

import android.content.Context;

import androidx.annotation.Keep;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.network.HostProvider;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.registration.ui.AccountData;

@UrlPath(pathSegments = { "api", "v1", "user", "signup"})
public class RegCodeCmd extends RegServerIdRequest<RegCodeCmd.Params> {

    @Keep
    public static class Params extends RegServerRequest.Params {
        private static final String COUNTRY = "ru";
        private static final boolean MOBILE = true;
        private static final String VISIBILITY = "hidden";
        private static final String JSON_KEY_PHONE = "phone";
        private static final String JSON_KEY_VISIBILITY = "visibility";
        private static final String JSON_KEY_COUNTRY = "country";
        private static final String JSON_KEY_MOBILE = "mobile";

        static final String PARAM_KEY_PHONES = "phones";

        @Param(method = HttpMethod.POST,
                name = PARAM_KEY_PHONES,
                getterName = "getPhones",
                useGetter = true)

        private String mPhones;

        private final AccountData mAccountData;

        public Params(Context context, AccountData accountData) {
        	super(context, accountData);
            mAccountData = accountData;
            // Copies the account's extended-signup choice into the inherited mExtended flag.
            mExtended = accountData.isUseExtendedSignup();
        }

        /**
         * Wraps a single phone entry in a JSON array: the account's phone with fixed visibility
         * "hidden", country "ru" and mobile true, e.g.
         * [{"phone":p,"visibility":"hidden","country":"ru","mobile":true}]. Never returns null; if
         * a put fails, the entries added before it are still sent.
         */
        public String getPhones() {
            JSONObject object = new JSONObject();
            try {
                object.put(JSON_KEY_PHONE, mAccountData.getPhone());
                object.put(JSON_KEY_VISIBILITY, VISIBILITY);
                object.put(JSON_KEY_COUNTRY, COUNTRY);
                object.put(JSON_KEY_MOBILE, MOBILE);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return new JSONArray()
                    .put(object)
                    .toString();
        }
    }

    // Delegates with null as the host provider.
    public RegCodeCmd(Context context, AccountData accountData, boolean isSSL) {
        this(context, accountData, null, isSSL);
    }

    public RegCodeCmd(Context context, AccountData accountData, HostProvider hostProvider, boolean isSSL) {
        super(context, new Params(context, accountData), hostProvider, isSSL);
    }
}
