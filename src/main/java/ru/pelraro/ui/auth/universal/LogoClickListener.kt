/*
 * Receives the position, service and background theme of a tapped logo.
 */
package ru.pelraro.ui.auth.universal

import ru.pelraro.uikit.drawable.BackgroundTheme

internal interface LogoClickListener {
    fun onLogoSelected(position: Int, service: String, theme: BackgroundTheme)
}
