/*
 * Small Android helpers: SDK-level checks, a JUnit stack detector, a permission check and a
 * per-uid traffic support probe. isSupported and isEnabled both return true, so hasPermission goes
 * through ContextCompat.
 */
package ru.pelraro.appmetricstracker.internal.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Binder
import android.os.Build
import androidx.core.content.ContextCompat

internal fun isSupported(): Boolean {
    return true
}

internal fun isEnabled(): Boolean {
    return true
}

internal fun isOreoOrLater(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

internal fun isAndroid10OrLater(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

internal fun isAndroid11OrLater(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R

internal fun isAndroid12OrLater(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S

/** Returns true if the current call stack contains JUnit frames */
internal fun isRunningUnderJUnit(): Boolean {
    val stackTrace = Thread.currentThread().stackTrace
    // Scans every frame of the current thread and returns true if any class name is in the
    // org.junit package tree.
    return stackTrace.any { it.className.startsWith("org.junit.") }
}

internal fun hasPermission(context: Context, permissionName: String): Boolean {
    val permission = if (isSupported()) {
        ContextCompat.checkSelfPermission(context, permissionName)
    } else {
        try {
            context.checkPermission(permissionName, Binder.getCallingPid(), Binder.getCallingUid())
        } catch (e: RuntimeException) {
            // A RuntimeException from the permission check counts as not granted.
            return false
        }
    }
    return permission == PackageManager.PERMISSION_GRANTED
}

/**
 * Whether the device reports per-uid traffic, which the summary traffic monitor reads.
 */
internal fun isSupportedFlag(): Boolean = android.net.TrafficStats.getUidRxBytes(android.os.Process.myUid()) != android.net.TrafficStats.UNSUPPORTED.toLong()
