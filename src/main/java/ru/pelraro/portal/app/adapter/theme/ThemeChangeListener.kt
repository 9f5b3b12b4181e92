package ru.pelraro.portal.app.adapter.theme

import androidx.annotation.ColorInt

/**
 * Интерфейс для уведомления об изменении настроек приложения
 */
interface ThemeChangeListener {
    /**
     * Метод для получения наличия существенных изменений в теме приложения
     *
     * @param isThemeOn true в случае включения темной темы иначе false.
     */
    fun onThemeModeChanged(isThemeOn: Boolean)

    /**
     * Метод для получения цветов основных типов изменений в теме приложения.
     *
     * @param accent акцентный цвет
     * @param secondary цвет поверхности
     * @param tertiary цвет текста
     */
    fun onColorsChanged(
        @ColorInt accent: Int,
        @ColorInt secondary: Int,
        @ColorInt tertiary: Int
    )
}
