/*
 * Reports whether the package "ru.vk.store" is installed and what its version is, through
 * PackageManagerUtil. A failed lookup becomes null there.
 */
package ru.pelraro.utils

import android.content.Context
import ru.pelraro.utils.safeutils.PackageManagerUtil

object RuStoreUtil {

    @JvmStatic
    fun getVersionCode(context: Context): Int? {
        // Null when the package is absent.
        return PackageManagerUtil.from(context)
            .getPackageInfo("ru.vk.store", 0)
            .onErrorReturn(null)
            .perform()
            ?.versionCode
    }

    @JvmStatic
    fun isPackageInstalled(context: Context): Boolean {
        return isValidPackage(context, "ru.vk.store")
    }

    /**
     * With no threshold, any found version counts as installed.
     */
    @JvmStatic
    fun isRuStoreInstalled(context: Context): Boolean =
        isRuStoreVersionAtLeast(context)

    /**
     * A missing package yields null, and "== true" turns it into false.
     */
    @JvmStatic
    fun isRuStoreVersionAtLeast(context: Context, checkThatVersionAtLeast: Long? = null): Boolean =
        PackageManagerUtil.from(context)
            .getPackageInfo("ru.vk.store", 0)
            .onErrorReturn(null)
            .perform()?.run { checkThatVersionAtLeast == null || versionCode >= checkThatVersionAtLeast } == true
}
