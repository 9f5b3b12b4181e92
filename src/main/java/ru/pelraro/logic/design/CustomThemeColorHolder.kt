/*
 * A ThemeHolder that carries a theme name together with an int color.
 */
package ru.pelraro.logic.design

class CustomThemeColorHolder(theme: String, private val color: Int) : ThemeHolder(theme) {

    fun getColor(): Int {
        return color
    }
}
