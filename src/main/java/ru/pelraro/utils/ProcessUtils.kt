/*
 * Decides whether the code runs in the app's main process, meaning the process whose name equals
 * the package name. isMainProcess first looks for an entry in the ActivityManager's
 * running-process list that has this pid and that name. When the list is null or empty, it falls
 * back to the current process name, from Application.getProcessName on API 28+ or by reflection on
 * ActivityThread below that. findCurrentProcessInfo returns the list entry for this pid, or null.
 */
package ru.pelraro.utils

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import ru.pelraro.android_utils.SdkUtils
import ru.pelraro.util.log.Log

object ProcessUtils {

    private val log = Log.getLog("ProcessUtils")

    private fun getActivityManager(context: Context): ActivityManager {
        return context.applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    }

    @JvmStatic
    private fun getCurrentProcessName(): String? {
        if (SdkUtils.isAtLeastApi28()) {
            return Application.getProcessName()
        } else {
            try {
                // Any failure of the reflective lookup is logged and ends in the null return
                // below.
                val activityThreadClass = Class.forName("android.app.ActivityThread")
                val method = activityThreadClass.getDeclaredMethod("currentProcessName")
                val processName = method.invoke(null)
                if (processName is String) {
                    return processName
                }
            } catch (e: Exception) {
                log.e("getProcessName() failed", e)
            }
        }
        return null
    }

    @JvmStatic
    fun findCurrentProcessInfo(context: Context): ActivityManager.RunningAppProcessInfo? {
        val activityManager = getActivityManager(context)
        val runningAppProcesses = activityManager.runningAppProcesses
        val myPid = android.os.Process.myPid()
        // Null both when the list itself is null and when no entry has this pid.
        return runningAppProcesses?.find { it.pid == myPid }
    }

    @JvmStatic
    fun isMainProcess(context: Context): Boolean {
        val activityManager = getActivityManager(context)
        val runningAppProcesses = activityManager.runningAppProcesses
        val pid = android.os.Process.myPid()
        val contextPackageName = context.packageName

        if (runningAppProcesses.isNullOrEmpty()) {
            val currentProcessName = getCurrentProcessName()
            log.i("runningAppProcesses = null, getProcessName() = $currentProcessName")
            // An unknown (null or empty) name counts as the main process, so the fallback answers
            // false only for a known, different name.
            return currentProcessName.isNullOrEmpty() || currentProcessName == contextPackageName
        } else {
            // A secondary process such as "pkg:remote" shares the package but not the name, so it
            // yields false.
            return runningAppProcesses.any { runningProcess ->
                runningProcess.pid == pid && runningProcess.processName == contextPackageName
            }
        }
    }
}
