/*
 * Chooses between the browser and a custom tab from the links setting each time it is asked.
 */
package ru.pelraro.logic.chrometabs

import android.content.Context
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity
import ru.pelraro.util.log.Log
import ru.pelraro.webcomponent.chrometabs.OpenMode
import ru.pelraro.webcomponent.chrometabs.OpenModeProvider

class SettingsCustomTabOpenModeProvider(private val appContext: Context) : OpenModeProvider {

    override fun getOpenMode(): OpenMode {
        // The result is not cached, so a settings change applies to the next link opened. The
        // chosen mode is logged.
        return (if (BaseSettingsActivity.shouldOpenLinksInBrowser(appContext)) OpenMode.BROWSER else OpenMode.CUSTOM_TAB).apply {
            log.d("Open url with mode $this")
        }
    }

    companion object {
        private val log = Log.getLog("SettingsCustomTabOpenModeProvider")
    }
}
