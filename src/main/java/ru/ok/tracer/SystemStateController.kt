/*
 * Builds a SystemState snapshot of the app, device and process each time createSystemState is
 * called. It gathers version data, device identifiers, whether the app is in the background,
 * whether the device looks rooted, and extra properties from collectSystemInfo. The root check
 * depends on the emulator check, which reads ANDROID_ID.
 */
package ru.ok.tracer

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.provider.Settings
import ru.ok.tracer.upload.collectSystemInfo
import ru.ok.tracer.utils.getBuildUuid
import ru.ok.tracer.utils.getDeviceId
import ru.ok.tracer.utils.getPackageInfoCompat
import ru.ok.tracer.utils.longVersionCodeCompat
import java.io.File

internal class SystemStateController(private val context: Context) {
    
    /**
     * Treats the device as an emulator when the product is "sdk" or "google_sdk", or when
     * ANDROID_ID reads null.
     */
    @SuppressLint("MissingPermission", "HardwareIds")
    private fun isEmulator(context: Context): Boolean {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        return Build.PRODUCT == "sdk" || Build.PRODUCT == "google_sdk" || androidId == null
    }

    private fun isAppForeground(): Boolean {
        val appProcessInfo = ActivityManager.RunningAppProcessInfo()
        // getMyMemoryState fills the passed-in record for this process, and only foreground or
        // visible importance counts as foreground.
        ActivityManager.getMyMemoryState(appProcessInfo)
        return appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND ||
                appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
    }

    private fun isRooted(context: Context): Boolean {
        // Build tags and the su binary are not trusted on an emulator
        val emulator = isEmulator(context)
        // Because && binds tighter than ||, the Superuser.apk check applies even on an emulator,
        // while test-keys and su count only off-emulator, so an emulator with test-keys alone
        // yields false.
        val rooted = !emulator && Build.TAGS != null && Build.TAGS.contains("test-keys") ||
                File("/system/app/Superuser.apk").exists() ||
                !emulator && File("/system/xbin/su").exists()
        return rooted
    }

    @Suppress("DEPRECATION")
    @SuppressLint("MissingPermission", "HardwareIds")
    fun createSystemState(): SystemState {
        val pm = context.packageManager
        val pkgInfo = pm.getPackageInfoCompat(context.packageName, 0)
        // A null versionName becomes an empty string.
        val vers = pkgInfo.versionName.orEmpty()
        val versionCode = pkgInfo.longVersionCodeCompat

        val buildVersion = getBuildUuid(context)
        val deviceName = Build.MODEL
        val deviceUuid = getDeviceId(context)
        val vendor = Build.MANUFACTURER
        val androidVersion = Build.VERSION.SDK_INT.toString()
        val inBackground = !isAppForeground()
        val rooted = isRooted(context)
        val systemInfo = collectSystemInfo(context)

        return SystemState(
            vers,
            versionCode,
            buildVersion,
            deviceName,
            deviceUuid,
            vendor,
            androidVersion,
            isInBackground = inBackground,
            isRooted = rooted,
            properties = systemInfo
        )
    }

}
