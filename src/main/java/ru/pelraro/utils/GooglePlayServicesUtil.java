/*
 * Queries the Play services package: whether the availability check reports success, and which
 * version code is installed.
 */
package ru.pelraro.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import ru.pelraro.utils.safeutils.PackageManagerUtil;

public class GooglePlayServicesUtil {

    public static boolean isPlayServicesAvailable(Context context) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int code = googleApiAvailability.isGooglePlayServicesAvailable(context);
        return code == ConnectionResult.SUCCESS;
    }

    public static long getPlayServicesVersionCode(Context context) {
        // A failed lookup yields null through onErrorReturn, so a missing package or any lookup
        // error gives version code 0.
        final PackageInfo info = PackageManagerUtil.from(context)
                .getPackageInfo("com.google.android.gms", 0).onErrorReturn(null).perform();
        return info != null ? info.versionCode : 0;
    }
}
