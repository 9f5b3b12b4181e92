/*
 * Keeps one lightness flag per tag in memory and pushes it to the activity window through
 * StatusBarUtils when it is set or re-applied.
 */
package ru.pelraro.ui.bottomsheet

import android.app.Activity

import ru.pelraro.ui.utils.StatusBarUtils

class StatusBarIconManagerImpl(private val activity: Activity) : StatusBarIconManager {

    private val iconStates = mutableMapOf<String, Boolean>()

    override fun setIconLight(tag: String, isLight: Boolean) {
        iconStates[tag] = isLight
        StatusBarUtils.setLightStatusBar(activity.window, isLight)
    }

    /**
     * A tag that was never stored reports light icons.
     */
    override fun isIconLight(tag: String): Boolean = iconStates[tag] ?: true

    /**
     * An unknown tag changes nothing on the window.
     */
    override fun applyStoredIconLight(tag: String) {
        iconStates[tag]?.let {
            StatusBarUtils.setLightStatusBar(activity.window, it)
        }
    }

    /**
     * Updates the stored flag without touching the window, unlike setIconLight.
     */
    override fun rememberIconLight(tag: String, isLight: Boolean) {
        iconStates[tag] = isLight
    }

}
