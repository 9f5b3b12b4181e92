/*
 * Sends registration requests to the server and turns its answers into command statuses.
 * Subclasses supply the URL and result type, while the shared Params class collects the account
 * fields and device data posted with each request. RegServerDelegate reads the status field of
 * each response. On a bad request it passes the response body to checkValues, which maps each
 * field error to an ErrorValue and sorts the list by getPriority.
 */
package ru.pelraro.registration.request;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.auth.request.util.AccountInfoUtilsKt;
import ru.pelraro.serverapi.TornadoResponseProcessor;
import ru.pelraro.deviceinfo.DeviceInfo;
import ru.pelraro.di.AuthDeviceInfoEntryPoint;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.ResponseProcessor;
import ru.pelraro.network.ServerApi;
import ru.pelraro.registration.ui.AccountData;
import ru.pelraro.registration.ui.ErrorStatus;
import ru.pelraro.registration.ui.ErrorValue;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.GooglePlayServicesUtil;

/**
 * Base for registration commands whose params are P and whose parsed result is V; it fixes the
 * delegate, response processor and error parsing shared by them.
 */
public abstract class RegServerRequest<P, V> extends BaseRegRequest<P, V> {

    public static final String ATTR_AUTH_TOKEN = "auth_token";
    public static final String ATTR_REQUIRED = "required";
    public static final String ATTR_INVALID = "invalid";
    public static final String ATTR_ERROR = "error";
    public static final String ATTR_LOGIN = "login";
    public static final String ATTR_PASSWORD = "password";
    public static final String ATTR_PHONE = "phones[0].phone";
    public static final String ATTR_REG_TOKE_ID = "reg_token.id";
    public static final String ATTR_REG_TOKEN_CHECK = "reg_token_check";
    /**
     * Used by the inner delegate to log parse failures.
     */
    private final Log mLog = Log.getLog("RegServerRequest");

    /**
     * Kept here so getContext can return the context passed to any of the constructors.
     */
    private final Context mContext;

    public RegServerRequest(Context context, P params) {
        super(context, params);
        mContext = context;
    }

    public RegServerRequest(Context context, P params, boolean isInternational) {
        super(context, params, isInternational);
        mContext = context;
    }

    /**
     * Same as the four-argument form with isInternational set to false.
     */
    public RegServerRequest(Context context, P params, HostProvider hostProvider) {
        this(context, params, hostProvider, false);
    }

    public RegServerRequest(Context context, P params, HostProvider hostProvider, boolean isInternational) {
        super(context, params, hostProvider, isInternational);
        mContext = context;
    }

    @Override
    protected NetworkCommand<P, V>.NetworkCommandBaseDelegate getCustomDelegate() {
        return new RegServerDelegate();
    }

    /**
     * The serverApi argument is not used; responses always go through a TornadoResponseProcessor
     * that reports to the given delegate.
     */
    @Override
    protected ResponseProcessor getResponseProcessor(NetworkCommand.Response response, ServerApi serverApi,
            NetworkCommand<P, V>.NetworkCommandBaseDelegate networkDelegate) {
        return new TornadoResponseProcessor(response, networkDelegate);
    }

    /**
     * Walks every top-level key and skips values that are not JSONObject; each nested object must
     * have an "error" string, or getString throws and the JSONException reaches the caller. One
     * key can yield two entries, e.g. "phones[0].phone" with error "required" only gives REQUIRED,
     * but with "reached_accounts" gives REACHED_ACCOUNTS. An error that matches no branch adds
     * nothing, so an unknown error gives an empty list.
     */
    List<ErrorValue> checkValues(String body) throws JSONException {
        List<ErrorValue> errorValueList = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(body);

        Iterator<String> iter = jsonObject.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            if (jsonObject.get(key) instanceof JSONObject) {
                JSONObject object = (JSONObject) jsonObject.get(key);
                // A prefix match, so an error such as "required" or any value starting with it
                // counts as REQUIRED.
                if (object.getString(ATTR_ERROR).startsWith(ATTR_REQUIRED)) {
                    errorValueList.add(new ErrorValue(ErrorStatus.REQUIRED, key));
                } else if (object.getString(ATTR_ERROR).equals(ATTR_INVALID)) {
                    errorValueList.add(new ErrorValue(ErrorStatus.INVALID, key));
                }
                // These four keys are the only ones for which "reached_accounts" is reported.
                if ((key.equals(ATTR_PHONE) || key.equals(ATTR_AUTH_TOKEN) || key.equals(ATTR_REG_TOKE_ID) || key.equals(ATTR_REG_TOKEN_CHECK))
                        && object.getString(ATTR_ERROR).equals("reached_accounts")) {
                    errorValueList.add(new ErrorValue(ErrorStatus.REACHED_ACCOUNTS, key));
                }
                // Uses contains, so any key with "login" in it, not only "login" itself, can
                // report EXISTS.
                if (key.contains(ATTR_LOGIN) && object.getString(ATTR_ERROR).equals("exists")) {
                    errorValueList.add(new ErrorValue(ErrorStatus.EXISTS, key));
                }
                // The password checks are exact matches; "invalid_weak" is not equal to "invalid",
                // so it gives only WEAK and never INVALID as well.
                if (key.equals(ATTR_PASSWORD)) {
                    if (object.getString(ATTR_ERROR).equals("invalid_only_digits")) {
                        errorValueList.add(new ErrorValue(ErrorStatus.DIGISTS, key));
                    } else if (object.getString(ATTR_ERROR).equals("invalid_as_username")) {
                        errorValueList.add(new ErrorValue(ErrorStatus.ASUSERNAME, key));
                    } else if (object.getString(ATTR_ERROR).equals("invalid_as_secret")) {
                        errorValueList.add(new ErrorValue(ErrorStatus.ASSECRET, key));
                    } else if (object.getString(ATTR_ERROR).equals("invalid_weak")) {
                        errorValueList.add(new ErrorValue(ErrorStatus.WEAK, key));
                    } else if (object.getString(ATTR_ERROR).equals("invalid_like_username")) {
                        errorValueList.add(new ErrorValue(ErrorStatus.PASSWORD_LIKE_USERNAME, key));
                    } else if (object.getString(ATTR_ERROR).equals("invalid_compromised")) {
                        errorValueList.add(new ErrorValue(ErrorStatus.INVALID_COMPROMISED, key));
                    }

                }
            }
        }
        // Orders errors by field position on the form, lower first. For example, WEAK on
        // "password" (4), REQUIRED on "name.first" (1) and REACHED_ACCOUNTS on "phones[0].phone"
        // (0) come out as phone, name.first, password. Collections.sort is stable, so equal
        // priorities keep the order they were added in. The values are small, so subtracting them
        // cannot overflow.
        Collections.sort(errorValueList, new Comparator<ErrorValue>() {
            @Override
            public int compare(ErrorValue errorValue, ErrorValue errorValue1) {
                return getPriority(errorValue.getKey()) - getPriority(errorValue1.getKey());
            }
        });
        return errorValueList;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * Any key not listed gets 0, so it sorts ahead of the name, login and password errors.
     */
    public int getPriority(String key) {
        if (key.equals("name.first")) {
            return 1;
        } else if (key.equals("name.last")) {
            return 2;
        } else if (key.contains(ATTR_LOGIN)) {
            return 3;
        } else if (key.equals(ATTR_PASSWORD)) {
            return 4;
        } else return 0;
    }

    public static class Params extends NameBirthdayParams implements RegServerIdRequest.ExtendableAuthParams {
        static final String PARAM_KEY_LANG = "lang";
        static final String PARAM_KEY_DEVICE = "device";
        static final String PARAM_KEY_NO_PLAY_SERVICES = "no_googleplay";
        static final String PARAM_KEY_LOGIN = ATTR_LOGIN;
        static final String PARAM_KEY_DOMAIN = "domain";
        static final String PARAM_KEY_PASSWORD = ATTR_PASSWORD;
        static final String PARAM_KEY_EXTENDED_AUTH = "extended";
        static final String PARAM_KEY_SEX = "sex";
        static final String PARAM_KEY_JWS_VERIFICATION = "jws_verification_response";
        static final String PARAM_SENT_ME_ADS = "sent_me_ads";
        static final String PARAM_SIGNUP_TOKEN = "signup_token";

        @Param(method = HttpMethod.POST, name = PARAM_KEY_LOGIN)
        private String mLogin;

        @Param(method = HttpMethod.POST, name = PARAM_KEY_DOMAIN)
        private String mDomain;

        @Param(method = HttpMethod.POST, name = PARAM_KEY_LANG)
        private String mLang;

        @Param(method = HttpMethod.POST, name = PARAM_KEY_DEVICE)
        private String mDevice;

        @Param(method = HttpMethod.POST, name = PARAM_KEY_PASSWORD)
        private String mPassword;

        /**
         * False unless a subclass sets it after construction; isExtendedAuth reports it.
         */
        @Param(method = HttpMethod.POST, name = PARAM_KEY_EXTENDED_AUTH)
        boolean mExtended;

        /**
         * Null while Play Services are available, so it is only TRUE on devices without them.
         */
        @Param(method = HttpMethod.POST, name = PARAM_KEY_NO_PLAY_SERVICES)
        Boolean mNoGooglePlay;

        @Param(method = HttpMethod.POST, name = PARAM_KEY_SEX)
        private String mSex;

        @Param(method = HttpMethod.POST, name = PARAM_KEY_JWS_VERIFICATION)
        private String mJwsVerificationResponse;

        @Param(method = HttpMethod.POST, name = PARAM_SENT_ME_ADS)
        boolean mSentMeAds;

        @Param(method = HttpMethod.POST, name = PARAM_SIGNUP_TOKEN)
        String mSignupToken;


        /**
         * Fills the account fields first, then adds the device language and the device info JSON
         * from the injected factory.
         */
        public Params(@NotNull Context context, @NotNull AccountData account) {
            super(account, AccountInfoUtilsKt.resolveAccountMode(context, account.getEmail()));
            fillInParams(account);
            mLang = DeviceInfo.getLanguage(context);
            mDevice = AuthDeviceInfoEntryPoint.obtainRegDeviceInfoFactory(context).getDeviceInfo().getJson();
            mNoGooglePlay = GooglePlayServicesUtil.isPlayServicesAvailable(context) ? null : Boolean.TRUE;
        }

        private void fillInParams(AccountData data) {
            mLogin = data.getLogin();
            mDomain = data.getRegistrationDomain();
            mSex = getSex(data);
            // An empty password becomes null rather than an empty string.
            mPassword = TextUtils.isEmpty(data.getPassword()) ? null : data.getPassword();
            mJwsVerificationResponse = data.getJwsVerification();
            mSentMeAds = data.isSendMeAds();
            mSignupToken = data.getSignupPrepareToken();
        }

        @Override
        public boolean isExtendedAuth() {
            return mExtended;
        }

        /**
         * Null when the account has no sex set.
         */
        private String getSex(AccountData account) {
            AccountData.Sex sex = account.getSex();
            return sex != null ? sex.getStringValue() : null;
        }
    }

    /**
     * Hooks the base network command uses to interpret server replies for this request.
     */
    public class RegServerDelegate extends BaseRegDelegate {

        @Override
        protected String getResponseStatusImpl(String statusRawData) {
            try {
                return new JSONObject(statusRawData).getString("status");
            } catch (JSONException e) {
                mLog.e("JSON exception while parsing response from server " + e);
                return "-1";
            }
        }

        @Override
        public CommandStatus<?> onBadRequest(JSONObject messageObject) {
            try {
                String body = messageObject.getString("body");
                return new CommandStatus.ERROR<>(checkValues(body));
            } catch (JSONException e) {
                mLog.e("Error parsing error response " + e);
                return new CommandStatus.ERROR<>(messageObject);
            }
        }

        @Override
        public CommandStatus<?> onFolderAccessDenied() {
            return new CommandStatus.ERROR<>();
        }

    }
}
