/*
 * Holds the four icon and text colors that the theme provides through LocalVkColors.
 */
package ru.pelraro.compose.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
data class VkColors(
    val vkIconPrimary: Color,
    val vkIconTertiary: Color,
    val vkTextSecondary: Color,
    val vkTextTertiary: Color,
)
