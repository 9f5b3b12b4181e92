/*
 * Answers memory questions through ActivityManager: isLowMemory reports the device's low-RAM
 * class, while isCriticalMemory fills a fresh MemoryInfo and returns its current lowMemory flag.
 */
package ru.pelraro.util

import android.app.ActivityManager

class DefaultMemoryInfoRepository(private val activityManager: ActivityManager) : MemoryInfoRepository {

    override fun isLowMemory(): Boolean {
        return activityManager.isLowRamDevice
    }

    override fun isCriticalMemory(): Boolean {
        return getMemoryInfo().lowMemory
    }

    fun getMemoryInfo(): ActivityManager.MemoryInfo = ActivityManager.MemoryInfo().also {
        activityManager.getMemoryInfo(it)
    }
}
