/*
 * Reads the installed package's version code as a Long, or returns null when the package lookup
 * fails.
 */
package ru.pelraro.appmetricstracker.monitors.buildsize

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

/**
 * Provides APK version code.
 */
class AppVersionProvider(private val context: Context) {

    val versionCode: Long?
        get() = try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            // Below API 28 the int versionCode is widened to Long; on later versions
            // longVersionCode is read directly.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                packageInfo?.versionCode?.toLong()
            } else {
                packageInfo?.longVersionCode
            }
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
}
