/*
 * A callback that receives the ThemeBean once a theme has loaded.
 */
package ru.pelraro.logic.design

import ru.pelraro.portal.kit.theme.ThemeBean

interface ThemeLoaderListener {

    fun onThemeLoaded(theme: ThemeBean)
}
