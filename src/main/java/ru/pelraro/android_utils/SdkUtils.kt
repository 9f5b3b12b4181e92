/*
 * Compares Build.VERSION.SDK_INT with platform version codes. Several methods are aliases giving
 * the same answer: isAtLeastOreo matches isAtLeastApi26, isAtLeastQ matches isAtLeastApi29, and
 * isTiramisuOrHigher matches isAtLeastApi33. setSecure toggles a window flag.
 */
package ru.pelraro.android_utils

import android.app.Activity
import android.os.Build
import android.view.WindowManager

/**
 * Checks of the running platform version, and window flags that depend on it.
 */
object SdkUtils {

    @JvmStatic
    fun isAtLeastApi25(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1

    @JvmStatic
    fun isAtLeastApi26(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    /**
     * Uses equality, not at-least, so this is true on API 26 alone and false on 27 and later.
     */
    @JvmStatic
    fun isApi26(): Boolean = Build.VERSION.SDK_INT == Build.VERSION_CODES.O

    @JvmStatic
    fun isAtLeastOreo(): Boolean = isAtLeastApi26()

    @JvmStatic
    fun isAtLeastApi28(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P

    @JvmStatic
    fun isAtLeastApi29(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    @JvmStatic
    fun isAtLeastQ(): Boolean = isAtLeastApi29()

    @JvmStatic
    fun isAtLeastApi30(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R

    @JvmStatic
    fun isAtLeastApi31(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S

    /**
     * S_V2 is API level 32.
     */
    @JvmStatic
    fun isAtLeastApi32(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2

    @JvmStatic
    fun isAtLeastApi33(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

    @JvmStatic
    fun isTiramisuOrHigher(): Boolean = isAtLeastApi33()

    @JvmStatic
    fun isAtLeastApi34(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE

    /**
     * Sets or clears FLAG_SECURE, which keeps the window out of screenshots and the recents
     * preview.
     */
    @JvmStatic
    fun setSecure(activity: Activity, secure: Boolean) {
        // Only the given activity's current window is changed. Adding or clearing a flag that is
        // already in that state has no further effect.
        if (secure) {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        } else {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }
}
