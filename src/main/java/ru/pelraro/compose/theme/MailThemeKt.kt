@file:JvmName("MailThemeKt")

package ru.pelraro.compose.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.pelraro.ui.R

/**
 * Defaults are Unspecified, so reads outside MailTheme get no real colors. A static local
 * recomposes the whole subtree when its value changes instead of tracking each read, which fits
 * values that change only with the dark-theme switch.
 */
internal val LocalCustomColors = staticCompositionLocalOf { unspecifiedCustomColors }

internal val LocalVkColors = staticCompositionLocalOf { unspecifiedColors }

/**
 * Placeholder styles, seen only by readers with no MailTheme above them.
 */
internal val LocalCustomTypography =
    staticCompositionLocalOf {
        CustomTypography(
            cardL = TextStyle.Default,
            cardMedium = TextStyle.Default,
            cardBold = TextStyle.Default,
            cardSemiBold = TextStyle.Default,
        )
    }

internal val LocalCustomRobotoTypography =
    staticCompositionLocalOf {
        CustomRobotoTypography(
            cardSemiBold = TextStyle.Default,
            cardMedium = TextStyle.Default,
        )
    }

/**
 * Dp.Unspecified defaults mean that no MailTheme is in scope.
 */
internal val LocalCustomDimens =
    staticCompositionLocalOf {
        CustomDimens(
            cardXXS = Dp.Unspecified,
            cardXS = Dp.Unspecified,
            cardSS = Dp.Unspecified,
            cardS = Dp.Unspecified,
            cardM = Dp.Unspecified,
            cardSM = Dp.Unspecified,
            cardL = Dp.Unspecified,
            cardXL = Dp.Unspecified,
            cardXXL = Dp.Unspecified,
            cardXXXL = Dp.Unspecified,
            cardXXXXL = Dp.Unspecified,
            cardSL = Dp.Unspecified,
        )
    }

internal val LocalCustomFontSizes =
    staticCompositionLocalOf {
        CustomFontSizes(
            cardXXXS = TextUnit.Unspecified,
            cardXS = TextUnit.Unspecified,
            cardS = TextUnit.Unspecified,
            cardM = TextUnit.Unspecified,
            cardL = TextUnit.Unspecified,
            cardXL = TextUnit.Unspecified,
            cardXXL = TextUnit.Unspecified,
        )
    }

/**
 * Root theme: composables that read these locals must sit inside content, or they get the
 * unspecified defaults.
 */
@Composable
fun MailTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    // darkTheme defaults to the system setting. Passing it explicitly lets previews or tests force
    // a mode.
    val customColors = if (darkTheme) darkCustomColors else lightCustomColors

    val vkColors = if (darkTheme) darkColors else lightColors

    val googleSansFlexFontFamily =
        FontFamily(
            Font(
                resId = R.font.mrg_mail_sans_roman_regular,
                weight = FontWeight.Light,
            ),
            Font(
                resId = R.font.mrg_mail_sans_roman_medium,
                weight = FontWeight.Medium,
            ),
            Font(
                resId = R.font.mrg_mail_sans_roman_bold,
                weight = FontWeight.Bold,
            ),
        )

    val customTypography =
        CustomTypography(
            cardL = TextStyle(fontWeight = FontWeight.Light, fontFamily = googleSansFlexFontFamily),
            cardMedium = TextStyle(fontWeight = FontWeight.Medium, fontFamily = googleSansFlexFontFamily),
            cardBold = TextStyle(fontWeight = FontWeight.Bold, fontFamily = googleSansFlexFontFamily),
            cardSemiBold = TextStyle(fontFamily = googleSansFlexFontFamily),
        )

    // Values rise in declaration order from 2 to 64 dp, so cardSL is the largest despite its name.
    val customDimens =
        CustomDimens(
            cardXXS = 2.dp,
            cardXS = 4.dp,
            cardSS = 6.dp,
            cardS = 8.dp,
            cardM = 12.dp,
            cardSM = 16.dp,
            cardL = 20.dp,
            cardXL = 24.dp,
            cardXXL = 32.dp,
            cardXXXL = 48.dp,
            cardXXXXL = 56.dp,
            cardSL = 64.dp,
        )

    // Sizes step by 2 sp, from 8 sp for cardXXXS up to 20 sp for cardXXL.
    val customFontSizes =
        CustomFontSizes(
            cardXXXS = 8.sp,
            cardXS = 10.sp,
            cardS = 12.sp,
            cardM = 14.sp,
            cardL = 16.sp,
            cardXL = 18.sp,
            cardXXL = 20.sp,
        )

    CompositionLocalProvider(
        LocalCustomColors provides customColors,
        LocalVkColors provides vkColors,
        LocalCustomTypography provides customTypography,
        LocalCustomDimens provides customDimens,
        LocalCustomFontSizes provides customFontSizes,
        content = content,
    )
}
