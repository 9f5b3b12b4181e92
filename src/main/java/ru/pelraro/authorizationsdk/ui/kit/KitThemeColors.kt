package ru.pelraro.authorizationsdk.ui.kit

import androidx.compose.ui.graphics.Color
import ru.pelraro.compose.theme.CustomColors

/**
 * Roles of the SDK kit components, taken from the shared palette.
 */
internal fun CustomColors.backgroundColor(): Color = bgColor

internal fun CustomColors.progressColor(): Color = iconAccent

internal fun CustomColors.toolbarContentColor(): Color = iconPrimary
