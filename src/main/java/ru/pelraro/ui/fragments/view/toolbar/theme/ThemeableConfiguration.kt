/*
 * Icon colors, search icon resource and a theme-mode switch for configurations.
 */
package ru.pelraro.ui.fragments.view.toolbar.theme

interface ThemeableConfiguration {
    val spinnerIconColor: Int
    val searchIconColor: Int
    val searchIconResource: Int

    fun setThemeOn(isThemeOn: Boolean)
}
