/*
 * Serializable colour set: a dark-theme flag plus background and link colours.
 */
package ru.pelraro.js.config

import androidx.annotation.ColorInt
import java.io.Serializable

internal data class MailPalette(
    val darkThemeEnabled: Boolean,
    @ColorInt val colorBg: Int,
    @ColorInt val colorLink: Int
) : Serializable
