/*
 * Extension functions that name each shared colour, dimension and text style by its use. text and
 * titleText both resolve to textPrimary, and four of the dimensions resolve to dimen16. Changing
 * an entry here changes every view that reads that role.
 */
package ru.pelraro.authorizationsdk.ui.kit.webview

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import ru.pelraro.compose.theme.CustomColors
import ru.pelraro.compose.theme.CustomDimens
import ru.pelraro.compose.theme.CustomTypography

/**
 * Roles of the WebView retry view and update dialog, taken from the shared theme values.
 */
internal fun CustomColors.cardBackground(): Color = backgroundModal

internal fun CustomColors.buttonBackground(): Color = backgroundAccent

internal fun CustomColors.buttonText(): Color = colorTextAccent

internal fun CustomColors.text(): Color = textPrimary

internal fun CustomColors.titleText(): Color = textPrimary

internal fun CustomColors.bodyText(): Color = textSecondary

internal fun CustomDimens.contentPadding(): Dp = dimen16

internal fun CustomDimens.textSpacing(): Dp = dimen8

/**
 * dimen4, the smallest spacing in this set, goes around the button text.
 */
internal fun CustomDimens.buttonTextPadding(): Dp = dimen4

internal fun CustomDimens.cornerRadius(): Dp = dimen16

internal fun CustomDimens.horizontalPadding(): Dp = dimen16

internal fun CustomDimens.verticalSpacing(): Dp = dimen16

internal fun CustomTypography.title(): TextStyle = medium

internal fun CustomTypography.body(): TextStyle = regular
