package ru.pelraro.ui.theme

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import ru.pelraro.portal.kit.theme.DefaultTheme
import ru.pelraro.portal.kit.theme.ThemeBean

/**
 * Gives the theme shown when no user theme applies: the screen's own background colour, so
 * switching back from a custom theme leaves the plain window background.
 */
class DefaultThemeProvider(private val context: Context) {

    fun getDefaultTheme(): ThemeBean {
        val value = TypedValue()
        val resolved = context.theme.resolveAttribute(android.R.attr.colorBackground, value, true)
        return if (resolved && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            DefaultTheme(ColorDrawable(value.data))
        } else {
            DefaultTheme()
        }
    }
}
