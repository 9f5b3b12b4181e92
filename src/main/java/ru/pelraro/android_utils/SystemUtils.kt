/*
 * Answers device questions from a Context: telephony support, foldability, orientation, rotation
 * and tablet status. Foldability is computed once, then kept both in a volatile in-memory field
 * and in default shared preferences, so later calls read the cache. isTablet depends on isFoldable
 * when asked to consider folding.
 */
package ru.pelraro.android_utils

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.preference.PreferenceManager
import android.view.Surface
import android.view.WindowManager

object SystemUtils {

    private const val FOLDABLE_KEY = "pref_key_foldable"

    /**
     * Null means not yet loaded in this process; volatile so a value written on one thread is seen
     * by others.
     */
    @Volatile
    private var cachedFoldable: Boolean? = null

    // The detection result is persisted so the hardware check runs only once.
    private fun loadFoldable(context: Context): Boolean {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        // A stored value wins, so detection runs at most once per preferences file.
        val foldable = if (preferences.contains(FOLDABLE_KEY)) {
            preferences.getBoolean(FOLDABLE_KEY, false)
        } else {
            detectFoldable(context).also {
                preferences.edit().putBoolean(FOLDABLE_KEY, it).apply()
            }
        }

        cachedFoldable = foldable
        return cachedFoldable ?: false
    }

    @JvmStatic
    fun hasTelephony(context: Context): Boolean = context.packageManager.hasSystemFeature(
        PackageManager.FEATURE_TELEPHONY)

    /**
     * Falls back to loadFoldable only while the cache is still null.
     */
    @JvmStatic
    fun isFoldable(context: Context): Boolean = cachedFoldable ?: loadFoldable(context)

    /**
     * True only when SdkUtils.isAtLeastApi30() holds and the device reports a hinge angle sensor.
     */
    private fun detectFoldable(context: Context):
            Boolean = SdkUtils.isAtLeastApi30() &&
            context.packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE)

    @JvmStatic
    fun isPortrait(context: Context): Boolean = context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

    @JvmStatic
    fun isLandscape(context: Context): Boolean {
        // Uses the physical display rotation, not the configuration, so a 90 or 270 degree
        // rotation counts even when isPortrait may also be true.
        val displayRotation = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
            .defaultDisplay
            .rotation
        return displayRotation == Surface.ROTATION_90 || displayRotation == Surface.ROTATION_270
    }

    /**
     * With isConsiderFolding set, a foldable device is never reported as a tablet; otherwise the
     * is_tablet resource decides.
     */
    @JvmStatic
    fun isTablet(context: Context, isConsiderFolding: Boolean = false) =
        if (isConsiderFolding && isFoldable(context)) {
            false
        } else {
            context.resources.getBoolean(ru.pelraro.utils.R.bool.is_tablet)
        }

}
