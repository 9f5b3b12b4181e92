/*
 * A ThemeHolder that carries a theme name together with a uri string.
 */
package ru.pelraro.logic.design

class CustomThemeHolder(theme: String, private val uri: String) : ThemeHolder(theme) {

    fun getUri(): String {
        return uri
    }
}
