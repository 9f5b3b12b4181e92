/*
 * Builds the parameter set for a server request from the device, app and account state, read once
 * in the constructor of the nested Default class. The @Param annotations name each field's request
 * parameter and its placement: query string, header or POST body. Fields marked useGetter are read
 * through the named public getter, which formats or blanks them. The constructor flag
 * isNeedToRemoveSensitivePostParams blanks the advertising id, the account list and the
 * fingerprint's advertising_id entry. equals and hashCode compare instances by the collected
 * device, session, version, account and segment values.
 */
package ru.pelraro.data.cmd.server;

import static ru.pelraro.network.HttpMethod.GET;
import static ru.pelraro.network.HttpMethod.HEADER_ADD;
import static ru.pelraro.network.HttpMethod.POST;

import android.accounts.Account;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.my.mail.R;
import com.my.target.common.MyTargetUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.android_utils.SystemUtils;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.deviceinfo.DeviceIdProvider;
import ru.pelraro.deviceinfo.DeviceInfo;
import ru.pelraro.deviceinfo.DeviceInfoFactory;
import ru.pelraro.logic.betastate.BetaStateKeeper;
import ru.pelraro.network.Param;
import ru.pelraro.serverapi.ServerCommandBaseParams;
import ru.pelraro.util.DaysOfUsageCounter;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.network_state.NetworkStateReceiver;
import ru.pelraro.utils.Locator;

@SuppressWarnings({"CanBeFinal", "SameParameterValue"})
public class OmicronParams extends ServerCommandBaseParams {

    private static final Log LOG = Log.getLog("OmicronParams");

    // Static accessor for the shared class logger, used by the nested class for fingerprint and
    // JSON error messages.
    static Log getLogger() {
        return LOG;
    }

    public static class Default extends OmicronParams {

        /**
         * Matches the first three dotted numbers as the version name (group 1) and the fourth as
         * the build number (group 2), with an optional "alpha" suffix (group 3). Example:
         * "14.2.0.35123 alpha" gives "14.2.0", "35123", "alpha".
         */
        private static final String REGEXP = "(\\d+\\.\\d+\\.\\d+)\\.(\\d+)\\s*(alpha)?";

        /**
         * Constant header value, sent as Accept-Encoding with every request built from these
         * params.
         */
        @Param(method = HEADER_ADD, name = "Accept-Encoding")
        private static final String ACCEPT_ENCODING_PARAM = "gzip";

        @Param(method = GET, name = "advertising_id")
        private final String mAdvertisingId;
        @Param(method = GET, name = "app_id")
        private final String mAppPackage;
        @Param(method = GET, name = "device_id")
        private final String mAndroidId;
        @Param(method = GET, name = "os_version")
        private final String mOsVersion;
        @Param(method = GET, name = "lang")
        private final String mLang;
        @Param(method = GET, name = "timezone")
        private final String mTimezone;
        @Param(method = GET, name = "current_session")
        private final String mSessionCurrent;
        @Param(method = GET, name = "total_sessions")
        private final String mSessionTotal;
        @Param(method = GET, name = "advertising_tracking_enabled")
        private final String mAdvertisingTracking;
        @Param(method = GET, name = "operator_name")
        private final String mSimOperatorName;
        @Param(method = GET, name = "app_version")
        private final String mVersionNumber;
        @Param(method = GET, name = "app_build")
        private final String mBuildNumber;
        @Param(method = GET, name = "app_env")
        private final String mAppEnv;

        @Param(method = GET, name = "segment")
        private final String mSegment;

        @Param(method = GET, name = "cond_s")
        private final String mConfigHash;
        @Param(method = GET, name = "config_v")
        private final String mConfigVersion;

        /**
         * JSON text built from MyTargetUtils.collectInfo and sent in the POST body; with the
         * sensitive flag set, its advertising_id entry is forced to "".
         */
        @Param(method = POST, name = "rbfingerprint")
        private final String mRbFingerprint;

        /**
         * Raw list kept for equality; the request gets the comma-joined form from getSegments().
         */
        @Param(method = GET, getterName = "getSegments", name = "segments", useGetter = true)
        private final List<String> mSegments;

        /**
         * Array of app accounts; the request gets a name list from getAccounts(), and equals uses
         * Arrays.equals because arrays otherwise compare by identity.
         */
        @Param(method = GET, getterName = "getAccounts", name = "account", useGetter = true)
        private final Account[] accounts;

        @Param(method = GET, name = "device_width")
        private final Integer width;
        @Param(method = GET, name = "device_height")
        private final Integer height;
        @Param(method = GET, name = "connection_type")
        private final String connection;
        @Param(method = GET, name = "device_model")
        private final String vendorId;
        /**
         * Package name concatenated with the app_version string resource; only parsed by
         * getBuildNumber and compared in equals and hashCode, never sent.
         */
        private final String mAppVersion;
        private final BuildTypeProvider mBuildTypeProvider;
        /**
         * When true, the advertising id, the account names and the fingerprint's advertising_id
         * are all replaced by empty strings.
         */
        private final boolean mIsNeedToRemoveSensitivePostParams;

        @Param(getterName = "getBehaviorName", method = GET, name = "behaviorName", useGetter = true)
        private final String mBehaviorName;

        @Param(method = GET, name = "mytracker_id")
        private final String mMyTrackerId;

        /**
         * Supplies the build-type name that getAppEnv maps to an environment label; tests can
         * inject their own value.
         */
        public interface BuildTypeProvider {
            String getBuildVersion();
        }

        /**
         * Always reports "release", so app_env becomes "beta" or "release" depending on the
         * locally stored beta state.
         */
        static class BuildConfigTypeProvider implements BuildTypeProvider {

            @Override
            public String getBuildVersion() {
                return "release";
            }
        }

        /**
         * Pairs the build number and version name parsed from mAppVersion; both are null when the
         * regex finds no match.
         */
        private static final class BuildNumberHolder {

            private final String buildNumber;
            private final String versionName;

            private BuildNumberHolder(String buildNumber, String versionName) {
                this.buildNumber = buildNumber;
                this.versionName = versionName;
            }
        }

        /**
         * Field order matters here: the sensitive flag is set first because collectToJson reads
         * it, mAppVersion is set before getBuildNumber reads it, and mBuildTypeProvider is set
         * before getAppEnv reads it.
         */
        public Default(Context context, List<String> segments, String behaviorName, String configVersion, String configHash, String segment, BuildTypeProvider buildTypeProvider,
                DeviceIdProvider deviceIdProvider, DeviceInfoFactory deviceInfoFactory, boolean isNeedToRemoveSensitivePostParams) {
            super();
            mIsNeedToRemoveSensitivePostParams = isNeedToRemoveSensitivePostParams;
            mBehaviorName = behaviorName;
            mConfigHash = configHash;
            mConfigVersion = configVersion;
            mSegment = segment;
            mMyTrackerId = context.getString(R.string.adman_install_tracker_app_id);
            // Example: a manufacturer "Acme" with model "X1" gives "Acme X1".
            vendorId = String.format("%s %s", Build.MANUFACTURER, Build.MODEL);
            DeviceInfo deviceInfo = deviceInfoFactory.getDeviceInfo();

            connection = getConnection(context);
            width = getScreenWidth(context);
            height = getScreenHeight(context);
            accounts = Authenticator.getAccountManagerWrapper(context).getAppAccounts();
            mSimOperatorName = retrieveOperatorName(context);

            mAppPackage = context.getPackageName();
            mAndroidId = deviceIdProvider.getAndroidId();
            // With the flag set, the advertising id is not looked up at all, while the
            // tracking-enabled value is still read below.
            if (!mIsNeedToRemoveSensitivePostParams) {
                mAdvertisingId = GoogleAdvertisingInfo.getAdvertisingId(context);
            } else {
                mAdvertisingId = "";
            }
            mAppVersion = context.getPackageName() + context.getResources().getString(R.string.app_version);
            mOsVersion = deviceInfo.getOsVersion();
            mLang = deviceInfo.getLanguage();
            mTimezone = deviceInfo.getTimeZone();
            mSessionCurrent = String.valueOf(DaysOfUsageCounter.getRunsCountAfterUpdate(context));
            mSessionTotal = String.valueOf(DaysOfUsageCounter.getRunsCountIgnoreUpdate(context));
            mAdvertisingTracking = GoogleAdvertisingInfo.isAdsEnabled(context);

            BuildNumberHolder buildNumberHolder = getBuildNumber();
            mBuildNumber = buildNumberHolder.buildNumber;
            mVersionNumber = buildNumberHolder.versionName;
            mBuildTypeProvider = buildTypeProvider;
            mAppEnv = getAppEnv(context);

            mSegments = segments;
            mRbFingerprint = getRbFingerprintInfo(MyTargetUtils.collectInfo(context));
        }

        /**
         * Test entry point that takes an explicit build-type provider and always keeps sensitive
         * params (flag false).
         */
        @SuppressWarnings("UnusedReturnValue")
        @VisibleForTesting
        public static Default from(Context context,
                                   List<String> segments,
                                   String behaviorName, String configVersion, String configHash,
                                   String segment, BuildTypeProvider buildTypeProvider,
                                   DeviceIdProvider deviceIdProvider, DeviceInfoFactory deviceInfoFactory) {

            return new Default(context,
                    segments, behaviorName, configVersion, configHash, segment, buildTypeProvider,
                    deviceIdProvider, deviceInfoFactory, false);
        }

        /**
         * Production entry point: fixes the build type to "release" and passes the caller's
         * sensitive-params flag through.
         */
        public static Default from(Context context,
                                   List<String> segments, String behaviorName, String configVersion,
                                   String configHash, String segment,
                                   DeviceIdProvider deviceIdProvider, DeviceInfoFactory deviceInfoFactory,
                                   boolean isNeedToRemoveSensitivePostParams) {
            return new Default(context,
                    segments, behaviorName, configVersion, configHash, segment,
                    new BuildConfigTypeProvider(), deviceIdProvider,
                    deviceInfoFactory, isNeedToRemoveSensitivePostParams);
        }

        /**
         * Copies every map entry into a JSON object and then overwrites advertising_id when the
         * flag is set, so the blank value wins over any collected one. On a JSONException, the
         * error is logged and the partly filled object is returned.
         */
        private JSONObject collectToJson(Map<String, String> adsMap) {
            JSONObject json = new JSONObject();
            try {
                for (Map.Entry<String, String> entry : adsMap.entrySet()) {
                    json.put(entry.getKey(), entry.getValue());
                }
                if (mIsNeedToRemoveSensitivePostParams) {
                    json.put("advertising_id", "");
                }
            } catch (JSONException e) {
                getLogger().e("Error while transforming to json", e);
            }
            return json;
        }

        /**
         * Maps the provider's build type to the app_env value: alpha-like and test builds give
         * "alpha", "release" becomes "beta" or "release" depending on BetaStateKeeper, and any
         * other name gives "".
         */
        private String getAppEnv(Context context) {
            switch (mBuildTypeProvider.getBuildVersion()) {
                case "branchAlpha":
                case "alpha":
                case "debug":
                case "instrumentedTest":
                    return "alpha";
                case "release":
                    if (Locator.from(context).locate(BetaStateKeeper.class).isBetaLocally(context)) {
                        return "beta";
                    } else {
                        return "release";
                    }
                default:
                    return "";
            }
        }

        /**
         * Throws if called before mAppVersion is assigned. Example: "com.example.app14.2.0.35123"
         * gives the list ["14.2.0", "35123", null], so the build number is "35123" and the version
         * name is "14.2.0". With several matches, only the first match's entries are used.
         */
        private BuildNumberHolder getBuildNumber() {
            if (mAppVersion == null) {
                throw new IllegalArgumentException("mAppVersion not initialized!!!");
            }
            List<String> list = getMatchResults(mAppVersion);
            if (list.size() >= 2) {
                String buildNumber = list.get(1);
                String versionName = list.get(0);
                return new BuildNumberHolder(buildNumber, versionName);
            }
            return new BuildNumberHolder(null, null);
        }

        /**
         * No active network, or one that is not connected, gives the NONE state; Wi-Fi gives WIFI;
         * every other connected type counts as MOBILE. Lowercasing with Locale.ENGLISH keeps the
         * value the same whatever the device locale is.
         */
        private String getConnection(Context context) {
            final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if ((info == null) || !info.isConnected()) {
                return NetworkStateReceiver.NetworkState.NONE.toString().toLowerCase(Locale.ENGLISH);
            } else {
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    return NetworkStateReceiver.NetworkState.WIFI.toString().toLowerCase(Locale.ENGLISH);
                } else {
                    return NetworkStateReceiver.NetworkState.MOBILE.toString().toLowerCase(Locale.ENGLISH);
                }
            }
        }

        /**
         * Appends three entries per match (version, build, alpha-or-null), so a single match gives
         * a list of size 3 and no match gives an empty list. Any RuntimeException stops the scan
         * and keeps whatever was collected so far.
         */
        public static List<String> getMatchResults(String mAppVersion) {
            Pattern pattern = Pattern.compile(REGEXP);
            Matcher matcher = pattern.matcher(mAppVersion);
            List<String> result = new ArrayList<>();
            try {
                while (matcher.find()) {
                    result.add(matcher.group(1));
                    result.add(matcher.group(2));
                    result.add(matcher.group(3));
                }
            } catch (RuntimeException ignored) {
            }
            return result;
        }

        /**
         * Serializes the collected info and logs it at debug level before it becomes the POST
         * value.
         */
        private String getRbFingerprintInfo(Map<String, String> adsMap) {
            JSONObject json = collectToJson(adsMap);
            String jsonString = json.toString();
            getLogger().d("Fingerprint info json : \n" + jsonString);
            return jsonString;
        }

        private int getScreenHeight(Context context) {
            return context.getResources().getDisplayMetrics().heightPixels;
        }

        private int getScreenWidth(Context context) {
            return context.getResources().getDisplayMetrics().widthPixels;
        }

        /**
         * Returns null on devices without telephony, or when the telephony service throws
         * IllegalStateException.
         */
        @Nullable
        private String retrieveOperatorName(Context context) {
            try {
                if (!SystemUtils.hasTelephony(context)) {
                    return null;
                }
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                return tm.getSimOperatorName();
            } catch (IllegalStateException e) {
                return null;
            }
        }

        /**
         * Joins account names with ", " by prefixing each name and then stripping the first
         * separator. Example: accounts a and b give ", a, b" and then "a, b"; no accounts give "".
         * Returns "" when the sensitive flag is set.
         */
        public String getAccounts() {
            if (!mIsNeedToRemoveSensitivePostParams) {
                StringBuilder sb = new StringBuilder();
                for (Account account : accounts) {
                    sb.append(", ").append(account.name);
                }
                return sb.toString().replaceFirst(", ", "");
            } else {
                return "";
            }
        }

        /**
         * Empty and null behavior names both come out as null.
         */
        public String getBehaviorName() {
            return TextUtils.isEmpty(mBehaviorName) ? null : mBehaviorName;
        }

        @Override
        public int hashCode() {
            // Covers the same fields as equals; the config hash and version, segment, fingerprint,
            // app env and tracker id take no part, so instances differing only in those hash and
            // compare alike.
            int result = Objects.hash(super.hashCode(), vendorId, connection, width, height, mAdvertisingId, mSimOperatorName, mOsVersion,
                    mLang, mTimezone, mSessionTotal, mSessionCurrent, mVersionNumber, mBuildNumber, mAdvertisingTracking, mAppPackage,
                    mAndroidId, mAppVersion, mSegments, mBehaviorName);
            // The account array is hashed by content, matching the Arrays.equals check in equals.
            result = 31 * result + Arrays.hashCode(accounts);
            return result;
        }

        /**
         * Example: ["a", "b"] gives "a,b"; an empty list gives null. The list itself must be
         * non-null.
         */
        public String getSegments() {
            return mSegments.isEmpty() ? null : TextUtils.join(",", mSegments);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            if (!super.equals(o)) {
                return false;
            }
            Default other = (Default) o;
            // The negated chain of ORs is true only when every listed field matches.
            return !(!Objects.equals(vendorId, other.vendorId) || !Objects.equals(connection, other.connection) || !Objects.equals(width,
                    other.width)
                    || !Objects.equals(height, other.height) || !Arrays.equals(accounts, other.accounts) || !Objects.equals(mAdvertisingId, other.mAdvertisingId)
                    || !Objects.equals(mSimOperatorName, other.mSimOperatorName) || !Objects.equals(mOsVersion, other.mOsVersion)
                    || !Objects.equals(mLang, other.mLang) || !Objects.equals(mTimezone, other.mTimezone) || !Objects.equals(mSessionTotal,
                    other.mSessionTotal)
                    || !Objects.equals(mSessionCurrent, other.mSessionCurrent) || !Objects.equals(mVersionNumber,
                    other.mVersionNumber) || !Objects.equals(mBuildNumber, other.mBuildNumber)
                    || !Objects.equals(mAdvertisingTracking, other.mAdvertisingTracking) || !Objects.equals(mAppPackage,
                    other.mAppPackage) || !Objects.equals(mAndroidId, other.mAndroidId)
                    || !Objects.equals(mAppVersion, other.mAppVersion) || !Objects.equals(mSegments,
                    other.mSegments) || !Objects.equals(mBehaviorName, other.mBehaviorName));
        }
    }
}
