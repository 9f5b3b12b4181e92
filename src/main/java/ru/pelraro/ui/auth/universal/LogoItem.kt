/*
 * Holds one carousel entry; an icon of -1 means the text is shown.
 */
package ru.pelraro.ui.auth.universal

import ru.pelraro.uikit.drawable.BackgroundTheme

internal data class LogoItem (
    val theme: BackgroundTheme,
    val service: String,
    val icon: Int,
    val stableDomains: List<String>,
    val text: String = ""
)
