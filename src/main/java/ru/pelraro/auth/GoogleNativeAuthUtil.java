package ru.pelraro.auth;

import android.content.Context;

import ru.pelraro.utils.GooglePlayServicesUtil;

/**
 * Whether Google sign-in can run natively through Play services on this device rather than in a
 * web view.
 */
public final class GoogleNativeAuthUtil {

    private GoogleNativeAuthUtil() {
    }

    public static boolean isNativeAuthAvailable(Context context) {
        return GooglePlayServicesUtil.isPlayServicesAvailable(context);
    }
}
