/*
 * Reports whether the context's current configuration has night mode on, by masking uiMode with
 * UI_MODE_NIGHT_MASK.
 */
package ru.pelraro.ads.ui

import android.content.Context
import android.content.res.Configuration

object DarkThemeUtils {

    @JvmStatic
    fun isDarkTheme(context: Context): Boolean =
        context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK ==
                Configuration.UI_MODE_NIGHT_YES
}
