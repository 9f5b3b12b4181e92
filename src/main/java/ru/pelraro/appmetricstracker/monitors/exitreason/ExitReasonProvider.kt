package ru.pelraro.appmetricstracker.monitors.exitreason

import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.content.Context
import ru.pelraro.appmetricstracker.monitors.AppMonitor

class ExitReasonProvider(
    private val context: Context,
) : AppMonitor {

    /**
     * Requires API 30 (R). ExitReasonMonitor checks the API level before calling this method.
     */
    fun getHistoricalExitReasons(): List<ApplicationExitInfo> {
        val activityManager: ActivityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // pid 0 matches any process of the package; only the latest record is requested
        return activityManager.getHistoricalProcessExitReasons(context.packageName, 0, 1)
    }
}
