/*
 * Contract for a debug component that may supply an optional settings preference.
 */
package ru.pelraro.debug

import android.app.Activity
import android.preference.Preference

interface DebugManager {
    fun createPreference(activity: Activity): Preference?
}
