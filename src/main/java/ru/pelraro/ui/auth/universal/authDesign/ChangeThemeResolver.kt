/*
 * Contract for objects that can take a new background theme.
 */
package ru.pelraro.ui.auth.universal.authDesign

import ru.pelraro.uikit.drawable.BackgroundTheme

interface ChangeThemeResolver {
    fun applyTheme(theme: BackgroundTheme)
}
