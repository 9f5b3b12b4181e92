/*
 * A contract for reading the current theme, the dark-theme state and the user theme for a login,
 * and for registering weakly held listeners per Place.
 */
package ru.pelraro.logic.design

import java.lang.ref.WeakReference

import ru.pelraro.portal.kit.theme.ThemeBean

interface ThemeManager {
    fun getCurrentTheme(): ThemeBean?

    fun isDarkTheme(): Boolean

    fun getUserTheme(login: String): String?

    fun registerCallback(place: Place, callback: WeakReference<ThemeLoaderListener>)
    fun unregisterCallback(place: Place, callback: WeakReference<ThemeLoaderListener>)
}
