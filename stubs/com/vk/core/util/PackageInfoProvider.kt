// Stand-in for the maker's core utils (package absent from the project): this app's package info.
package com.vk.core.util

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

object PackageInfoProvider {
    /** Version code of the installed app; 0 when the package cannot be read. */
    @JvmStatic
    fun getAppVersionCode(context: Context): Long = try {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode else @Suppress("DEPRECATION") info.versionCode.toLong()
    } catch (e: PackageManager.NameNotFoundException) {
        0L
    }
}
