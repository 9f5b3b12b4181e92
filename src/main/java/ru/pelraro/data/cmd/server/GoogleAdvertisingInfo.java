package ru.pelraro.data.cmd.server;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import ru.pelraro.util.log.Log;

/**
 * Reads the Google advertising id and the user's ad tracking choice through Play services. Must
 * not run on the main thread. Without Play services the id is empty and tracking is off.
 */
public final class GoogleAdvertisingInfo {

    private static final Log LOG = Log.getLog("GoogleAdvertisingInfo");

    private GoogleAdvertisingInfo() {
    }

    private static AdvertisingIdClient.Info readInfo(Context context) {
        try {
            return AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (Exception e) {
            LOG.w("Advertising id is not available: " + e);
            return null;
        }
    }

    public static String getAdvertisingId(Context context) {
        AdvertisingIdClient.Info info = readInfo(context);
        return info != null && info.getId() != null ? info.getId() : "";
    }

    /**
     * "1" when the user allows ad tracking, "0" otherwise.
     */
    public static String isAdsEnabled(Context context) {
        AdvertisingIdClient.Info info = readInfo(context);
        return info != null && !info.isLimitAdTrackingEnabled() ? "1" : "0";
    }
}
