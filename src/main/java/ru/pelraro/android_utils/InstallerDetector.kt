/*
 * Finds the package name of the app that installed this app, or returns null when none is known.
 */
package ru.pelraro.android_utils

import android.content.Context
import android.os.Build

object InstallerDetector {

    fun getInstallerPackageName(context: Context): String? {
        val packageManager = context.packageManager
        val packageName = context.packageName

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val installSourceInfo = packageManager.getInstallSourceInfo(packageName)
            // On API 30 and later, a null installing package falls through to the deprecated
            // lookup below rather than returning null.
            installSourceInfo.installingPackageName?.let { installingPackageName ->
                return installingPackageName
            }
        }

        @Suppress("DEPRECATION")
        return packageManager.getInstallerPackageName(packageName)
    }
}
