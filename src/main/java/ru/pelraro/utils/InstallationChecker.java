/*
 * Answers whether particular packages are installed: each public check passes a fixed package name
 * and flags to one private helper, which asks the package-manager wrapper and turns an error into
 * false.
 */
package ru.pelraro.utils;

import android.content.Context;

import ru.pelraro.utils.safeutils.PackageManagerUtil;

public class InstallationChecker {

    /**
     * Only static checks are offered; the private constructor blocks instances.
     */
    private InstallationChecker() {
        // do not instantiate
    }

    public static boolean isContactsAppInstalled(Context context) {
        return isPackageInstalled(context, "com.android.contacts", 64);
    }

    public static boolean isFacebookInstalled(Context context) {
        return isPackageInstalled(context, "com.facebook.katana", 0);
    }

    public static boolean isPlayStoreInstalled(Context context) {
        return isPackageInstalled(context, "com.android.vending", 0);
    }

    public static boolean isGoogleMarketInstalled(Context context) {
        return isPackageInstalled(context, "com.google.market", 0);
    }

    public static boolean isVkontakteInstalled(Context context) {
        return isPackageInstalled(context, "com.vkontakte.android", 0);
    }

    private static boolean isPackageInstalled(Context context, String packageName, int flags) {
        // onErrorReturn(false) makes a failed lookup read as not installed instead of surfacing an
        // error to the caller.
        return PackageManagerUtil.from(context)
                .isPackageInstalled(packageName, flags)
                .onErrorReturn(false)
                .perform();
    }
}
