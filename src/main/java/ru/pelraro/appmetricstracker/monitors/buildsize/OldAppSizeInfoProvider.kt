/*
 * Measures the app's size from the file at publicSourceDir, the path to the installed package's
 * public APK, and returns whatever calculateSize reports for it.
 */
package ru.pelraro.appmetricstracker.monitors.buildsize

import android.content.Context
import java.io.File
import ru.pelraro.appmetricstracker.monitors.common.calculateSize

/**
 * [AppSizeInfoProvider] for android versions < O.
 * Uses file system.
 */
class OldAppSizeInfoProvider(private val context: Context) : AppSizeInfoProvider {

    override fun getAppSize(): Long {
        val apkDir = File(context.applicationInfo.publicSourceDir)
        return apkDir.calculateSize()
    }
}
