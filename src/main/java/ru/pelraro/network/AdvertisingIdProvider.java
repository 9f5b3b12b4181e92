/*
 * Fetches the device advertising ID from Google Play services and returns null whenever it cannot,
 * so callers must treat null as the absence of an id.
 */
package ru.pelraro.network;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

import ru.pelraro.util.log.Log;
import ru.pelraro.utils.GooglePlayServicesUtil;

public abstract class AdvertisingIdProvider {

    private static final Log log = Log.getLog("AdvertisingIdProvider");

    public static String getAdvertisingId(final Context context) {
        // Skips the client call entirely when Play services is not available on the device.
        if (!GooglePlayServicesUtil.isPlayServicesAvailable(context)) {
            return null;
        }

        String id = null;
        // Each of the three checked failures is logged and swallowed, leaving id null; unchecked
        // exceptions propagate to the caller.
        try {
            // This is a blocking call to Google Play services. A null Info also leaves the id
            // null.
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (adInfo != null) {
                id = adInfo.getId();
            }
        } catch (IOException e) {
            log.e("getAdvertisingId - Unrecoverable error connecting to Google Play services (e.g.,\n" +
                    "the old version of the service doesn't support getting AdvertisingId)", e);
        } catch (GooglePlayServicesNotAvailableException e) {
            log.e("getAdvertisingId - Google Play services is not available entirely", e);
        } catch (GooglePlayServicesRepairableException e) {
            log.e("getAdvertisingId - error", e);
        }
        return id;
    }
}
