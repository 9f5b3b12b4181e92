/*
 * Wraps PackageManager and PackageInfo calls whose signatures changed across Android versions.
 * Each function checks Build.VERSION.SDK_INT and calls either the newer API or the deprecated one,
 * so callers use a single function on any API level.
 */
@file:JvmName("CompatUtils")

package ru.ok.tracer.utils

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build

internal fun PackageManager.getApplicationInfoCompat(packageName: String, flags: Int): ApplicationInfo {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        // From API 33 the flags must be wrapped in an ApplicationInfoFlags object, built from the
        // Int widened to Long.
        getApplicationInfo(packageName, PackageManager.ApplicationInfoFlags.of(flags.toLong()))
    } else {
        @Suppress("DEPRECATION")
        getApplicationInfo(packageName, flags)
    }
}

internal fun PackageManager.getPackageInfoCompat(packageName: String, flags: Int): PackageInfo {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(flags.toLong()))
    } else {
        @Suppress("DEPRECATION")
        getPackageInfo(packageName, flags)
    }
}

internal val PackageInfo.longVersionCodeCompat: Long
    get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        // From API 28 the Long version code also carries versionCodeMajor; older levels only
        // expose the Int versionCode.
        longVersionCode
    } else {
        @Suppress("DEPRECATION")
        versionCode.toLong()
    }

internal fun PackageManager.getInstallerPackageNameCompat(packageName: String): String? {
    // From API 30 the installer is read from InstallSourceInfo. Either branch yields null when no
    // installer is recorded.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        getInstallSourceInfo(packageName).installingPackageName
    } else {
        @Suppress("DEPRECATION")
        getInstallerPackageName(packageName)
    }
}
