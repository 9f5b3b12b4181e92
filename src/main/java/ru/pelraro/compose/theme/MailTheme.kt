/*
 * Gives composables one entry point to the active theme's colours, spacing and type. Each getter
 * reads the matching local's current value, so what it returns depends on the composition it is
 * called from.
 */
package ru.pelraro.compose.theme

import androidx.compose.runtime.Composable

object MailTheme {
    val colors: CustomColors
        @Composable
        get() = localCustomColors.current

    val dimens: CustomDimens
        @Composable
        get() = localCustomDimens.current

    val typography: CustomTypography
        @Composable
        get() = localCustomTypography.current

    val robotoTypography: CustomRobotoTypography
        @Composable
        get() = localCustomRobotoTypography.current

}
