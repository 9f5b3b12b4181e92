/*
 * Records, when constructed, the value DarkThemeUtils.applyAutoTheme returns for the activity,
 * together with whether the dark theme setting is on. restoreIfNightModeChanged later calls
 * applyAutoTheme again and acts only if the setting was on and the value differs. In that case it
 * either recreates the activity or, when the recreate-fix flag is set, applies the new mode to the
 * platform or to AppCompat.
 */
package ru.pelraro.util

import android.app.Activity
import android.app.UiModeManager
import android.content.Context
import android.os.Build
import androidx.appcompat.app.AppCompatDelegate
import ru.pelraro.util.log.Log

class DarkThemeStateHandler(
    private val activity: Activity,
    private val darkThemeActivityRecreateFixEnabled: Boolean
) {

    private fun Boolean.toNightMode() = if (this)
        AppCompatDelegate.MODE_NIGHT_YES
    else
        AppCompatDelegate.MODE_NIGHT_NO

    private val nightModeAtCreate = DarkThemeUtils.applyAutoTheme(activity)
    private val darkThemeEnabled = DarkThemeUtils(activity).getDarkThemeConfig().isDarkThemeEnabled

    private fun isNightModeChanged(): Boolean {
        LOG.i("onCreateNightModeState = $nightModeAtCreate")
        return DarkThemeUtils.applyAutoTheme(activity) != nightModeAtCreate
    }

    private fun applyRestoreFix() {
        LOG.i("onRestoreFix on $activity")
        val isNightMode = DarkThemeUtils.applyAutoTheme(activity)
        // UiModeManager.setApplicationNightMode exists only from API 31, so older versions fall
        // back to AppCompat's default night mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            LOG.i("onRestoreFix on 1")
            val modeManager = activity.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
            modeManager.setApplicationNightMode(isNightMode.toNightMode())
        } else {
            LOG.i("onRestoreFix on 2")
            AppCompatDelegate.setDefaultNightMode(isNightMode.toNightMode())
        }
    }

    fun restoreIfNightModeChanged() {
        // darkThemeEnabled is read only once, at construction, so later changes to the setting
        // don't affect this check.
        if (darkThemeEnabled && isNightModeChanged()) {
            if (darkThemeActivityRecreateFixEnabled) {
                applyRestoreFix()
            } else {
                LOG.i("onRestore: activity.recreate() on $activity")
                activity.recreate()
            }
        }
    }

    companion object {
        private val LOG = Log.getLog("DarkThemeStateHandler")
    }
}
