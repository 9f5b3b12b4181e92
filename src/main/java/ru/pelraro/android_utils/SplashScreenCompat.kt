/*
 * Picks between the system splash screen and a plain splash layout for an activity. The caller's
 * onCreate runs in both branches, and setKeepOnScreen controls how long the system splash stays
 * up.
 */
package ru.pelraro.android_utils

import android.app.Activity
import androidx.annotation.LayoutRes
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen

class SplashScreenCompat(
    private val useSystemSplash: Boolean,
    private val activity: Activity,
    @LayoutRes private val layoutResId: Int
) {

    /**
     * Read by the system splash's keep-on-screen condition; while true the splash stays visible.
     */
    private var keepOnScreen: Boolean = true

    fun installSplash(onCreate: () -> Unit) {
        if (SdkUtils.isAtLeastApi31() && useSystemSplash) {
            val splash = activity.installSplashScreen()
            onCreate()
            // The condition is re-evaluated by the splash API, so a later setKeepOnScreen(false)
            // dismisses it.
            splash.setKeepOnScreenCondition { keepOnScreen }
        } else {
            onCreate()
            // Runs after onCreate, so this layout replaces any content view the callback set.
            activity.setContentView(layoutResId)
        }
    }

    fun setKeepOnScreen(value: Boolean) {
        keepOnScreen = value
    }
}
