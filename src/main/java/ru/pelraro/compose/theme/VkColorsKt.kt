/*
 * Defines three VkColors sets: a dark and a light one, which MailTheme chooses between by its
 * darkTheme flag, and an all-unspecified one used as the LocalVkColors default outside the theme.
 */
@file:JvmName("VkColorsKt")

package ru.pelraro.compose.theme

import androidx.compose.ui.graphics.Color

/**
 * Internal, so only this module's theme code reads these sets.
 */
internal val darkColors =
    VkColors(
        vkIconPrimary = Color(0xFF71AAEB),
        vkIconTertiary = Color(0xFF5D5F61),
        vkTextSecondary = Color(0xFF76787A),
        vkTextTertiary = Color(0xFFAAADB3),
    )

internal val lightColors =
    VkColors(
        vkIconPrimary = Color(0xFF3F8AE0),
        vkIconTertiary = Color(0xFFB8C1CC),
        vkTextSecondary = Color(0xFF6D7885),
        vkTextTertiary = Color(0xFF99A2AD),
    )

internal val unspecifiedColors =
    VkColors(
        vkIconPrimary = Color.Unspecified,
        vkIconTertiary = Color.Unspecified,
        vkTextSecondary = Color.Unspecified,
        vkTextTertiary = Color.Unspecified,
    )
