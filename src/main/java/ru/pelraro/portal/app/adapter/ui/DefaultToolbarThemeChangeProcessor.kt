package ru.pelraro.portal.app.adapter.ui

import android.widget.TextView
import androidx.annotation.ColorInt
import ru.pelraro.portal.app.adapter.theme.ThemeChangeListener

/**
 * Стандартный [ThemeChangeListener] для кастомного тулбара.
 * Изменяет цвета главного тайтла и описания под общую тему приложения.
 */
class DefaultToolbarThemeChangeProcessor(
    private val title: TextView,
    private val description: TextView,
) : ThemeChangeListener {

    /**
     * Intentionally empty: this toolbar reacts only to color updates.
     */
    override fun onThemeModeChanged(isThemeOn: Boolean) { }

    override fun onColorsChanged(
        @ColorInt accent: Int,
        @ColorInt secondary: Int,
        @ColorInt tertiary: Int
    ) {
        // The title takes the accent color and the description takes the text color; the surface
        // color is unused.
        title.setTextColor(accent)
        description.setTextColor(tertiary)
    }
}
