/*
 * Answers the IPlatformUtils platform checks on Huawei devices: the Google Play checks use Huawei
 * Mobile Services availability and the installed com.huawei.hwid version, and enabling or
 * disabling a receiver sets its component state through PackageManager. Every method catches
 * failures, either returning false or logging an error.
 */
package ru.pelraro.libverify.platform.huawei.util

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager

import ru.pelraro.libverify.platform.core.ILog
import ru.pelraro.libverify.platform.core.IPlatformUtils
import ru.pelraro.libverify.platform.huawei.HuaweiCoreService

class HuaweiPlatformUtils: IPlatformUtils {
    override fun checkGooglePlayServicesNewer(context: Context): Boolean {
        val targetVersion: IntArray = HuaweiConstants.targetVersion
        if (!HuaweiAvailability.isHuaweiMobileServicesAvailable(context)) {
            return false
        }
        return try {
            val packageManager = context.packageManager
                ?: return false
            val packageName = "com.huawei.hwid"
            // If the package is not installed, getPackageInfo throws, and the catch below turns
            // that into false.
            val versionName = packageManager.getPackageInfo(packageName, 0).versionName
            if (versionName.isNullOrEmpty()) {
                return false
            }
            val versionSections = versionName.split(".").toTypedArray()
            if (versionSections.size < 2) {
                return false
            }

            // Compare major and minor version against the target
            for (i in 0..1) {
                // A non-numeric section such as "5a" throws here and is caught below, giving
                // false.
                val sectionValue = versionSections[i].toInt()
                if (sectionValue > targetVersion[i]) {
                    break
                } else if (sectionValue < targetVersion[i]) {
                    return false
                }
            }
            return true
        } catch (th: Throwable) {
            false
        }
    }

    override fun <T : BroadcastReceiver> disableReceiver(context: Context, clazz: Class<T>) {
        val log : ILog = HuaweiCoreService.LogProvider.getLog()
        try {
            val packageManager: PackageManager = context.getPackageManager()
            val componentName = ComponentName(context, clazz)
            // COMPONENT_ENABLED_STATE_DISABLED, DONT_KILL_APP
            packageManager.setComponentEnabledSetting(componentName, 2, 1)
            log.v("HuaweiUtils", "disabled receiver: " + clazz.name)
        } catch (th: Throwable) {
            log.e("HuaweiUtils", "failed to disable receiver: " + clazz.name, th)
        }
    }

    override fun <T : BroadcastReceiver> enableReceiver(context: Context, clazz: Class<T>) {
        val log : ILog = HuaweiCoreService.LogProvider.getLog()
        try {
            val packageManager: PackageManager = context.getPackageManager()
            val componentName = ComponentName(context, clazz)
            // COMPONENT_ENABLED_STATE_ENABLED, DONT_KILL_APP
            packageManager.setComponentEnabledSetting(componentName, 1, 1)
            log.v("HuaweiUtils", "enabled receiver: " + clazz.name)
        } catch (th: Throwable) {
            log.e("HuaweiUtils", "failed to enable receiver: " + clazz.name, th)
        }
    }

    /**
     * Delegates to the HMS availability check, so Google Play services here means Huawei Mobile
     * Services.
     */
    override fun hasGooglePlayServices(context: Context): Boolean {
        return HuaweiAvailability.isHuaweiMobileServicesAvailable(context)
    }
}
