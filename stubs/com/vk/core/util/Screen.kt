// Stand-in for the maker's core utils (package absent from the project): screen metrics.
package com.vk.core.util

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Point
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import kotlin.math.roundToInt

object Screen {
    private val density: Float get() = Resources.getSystem().displayMetrics.density

    @JvmStatic
    fun dp(value: Int): Int = (value * density).roundToInt()

    @JvmStatic
    fun dpFloat(value: Float): Float = value * density

    /** Smallest width of 600dp or more. */
    @JvmStatic
    fun isTabletUI(context: Context): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600

    @JvmStatic
    fun isDeviceTablet(context: Context): Boolean =
        (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE

    @JvmStatic
    fun isOrientationHorizontal(context: Context): Boolean =
        context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    @JvmStatic
    fun setKeepScreenOn(activity: Activity, keepOn: Boolean) {
        if (keepOn) activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        else activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    @JvmStatic
    fun hasDisplayCutout(context: Context): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return false
        val activity = context as? Activity ?: return false
        return activity.window?.decorView?.rootWindowInsets?.displayCutout != null
    }

    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /** Full display size in pixels. */
    @JvmStatic
    fun getPhysicalDisplaySize(context: Context): Point {
        val metrics = realMetrics(context)
        return Point(metrics.widthPixels, metrics.heightPixels)
    }

    /** Full display size in dp. */
    @JvmStatic
    fun getDpDisplaySize(context: Context): Point {
        val metrics = realMetrics(context)
        return Point((metrics.widthPixels / metrics.density).roundToInt(), (metrics.heightPixels / metrics.density).roundToInt())
    }

    private fun realMetrics(context: Context): DisplayMetrics {
        val metrics = DisplayMetrics()
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
        @Suppress("DEPRECATION")
        wm?.defaultDisplay?.getRealMetrics(metrics) ?: metrics.setTo(context.resources.displayMetrics)
        return metrics
    }
}
