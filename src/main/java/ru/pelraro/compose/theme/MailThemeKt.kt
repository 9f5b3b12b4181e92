/*
 * Supplies the app's theme values to Compose content through six static composition locals. Each
 * local has a default of unspecified colors, default text styles or unspecified sizes, which is
 * what readers get outside MailTheme. MailTheme picks the light or dark color sets from darkTheme,
 * builds typography from three bundled font resources plus fixed dimension and font-size scales,
 * and provides all six values to its content in one CompositionLocalProvider call.
 */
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
 * A static local recomposes the whole provided subtree when its value changes rather than tracking
 * readers, which suits values that change only with darkTheme.
 */
val localCustomColors = staticCompositionLocalOf { unspecifiedCustomColors }

/**
 * Internal, so only this module can read the VkColors set; outside MailTheme every entry is
 * Color.Unspecified.
 */
internal val LocalVkColors = staticCompositionLocalOf { unspecifiedColors }

val localCustomTypography =
    staticCompositionLocalOf {
        // Outside MailTheme these are plain TextStyle.Default, so text carries no custom font
        // family or weight.
        CustomTypography(
            regular = TextStyle.Default,
            medium = TextStyle.Default,
            bold = TextStyle.Default,
            baseStyle = TextStyle.Default,
        )
    }

val localCustomRobotoTypography =
    staticCompositionLocalOf {
        CustomRobotoTypography(
            regular = TextStyle.Default,
            medium = TextStyle.Default,
        )
    }

val localCustomDimens =
    staticCompositionLocalOf {
        // Outside MailTheme every entry is Dp.Unspecified rather than a real size.
        CustomDimens(
            dimen2 = Dp.Unspecified,
            dimen4 = Dp.Unspecified,
            dimen6 = Dp.Unspecified,
            dimen8 = Dp.Unspecified,
            dimen12 = Dp.Unspecified,
            dimen16 = Dp.Unspecified,
            dimen20 = Dp.Unspecified,
            dimen24 = Dp.Unspecified,
            dimen32 = Dp.Unspecified,
            dimen48 = Dp.Unspecified,
            dimen56 = Dp.Unspecified,
            dimen64 = Dp.Unspecified,
        )
    }

val localCustomFontSizes =
    staticCompositionLocalOf {
        CustomFontSizes(
            sp8 = TextUnit.Unspecified,
            sp10 = TextUnit.Unspecified,
            sp12 = TextUnit.Unspecified,
            sp14 = TextUnit.Unspecified,
            sp16 = TextUnit.Unspecified,
            sp18 = TextUnit.Unspecified,
            sp20 = TextUnit.Unspecified,
        )
    }

/**
 * darkTheme follows the system setting unless the caller passes a value, and all theme objects are
 * rebuilt each time this runs.
 */
@Composable
fun MailTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    val customColors = if (darkTheme) darkCustomColors else lightCustomColors

    val vkColors = if (darkTheme) darkColors else lightColors

    // Weight selects the file: a style asking for Light gets the regular file, Medium the medium
    // file and Bold the bold file.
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

    // baseStyle sets only the family, leaving the weight to whoever copies or merges it.
    val customTypography =
        CustomTypography(
            regular = TextStyle(fontWeight = FontWeight.Light, fontFamily = googleSansFlexFontFamily),
            medium = TextStyle(fontWeight = FontWeight.Medium, fontFamily = googleSansFlexFontFamily),
            bold = TextStyle(fontWeight = FontWeight.Bold, fontFamily = googleSansFlexFontFamily),
            baseStyle = TextStyle(fontFamily = googleSansFlexFontFamily),
        )

    // Values rise in declaration order from 2 to 64 dp.
    val customDimens =
        CustomDimens(
            dimen2 = 2.dp,
            dimen4 = 4.dp,
            dimen6 = 6.dp,
            dimen8 = 8.dp,
            dimen12 = 12.dp,
            dimen16 = 16.dp,
            dimen20 = 20.dp,
            dimen24 = 24.dp,
            dimen32 = 32.dp,
            dimen48 = 48.dp,
            dimen56 = 56.dp,
            dimen64 = 64.dp,
        )

    // Sizes step by 2 sp, from 8 sp up to 20 sp.
    val customFontSizes =
        CustomFontSizes(
            sp8 = 8.sp,
            sp10 = 10.sp,
            sp12 = 12.sp,
            sp14 = 14.sp,
            sp16 = 16.sp,
            sp18 = 18.sp,
            sp20 = 20.sp,
        )

    // Roboto is the platform's sans-serif family.
    val customRobotoTypography =
        CustomRobotoTypography(
            regular = TextStyle(fontWeight = FontWeight.Normal, fontFamily = FontFamily.SansSerif),
            medium = TextStyle(fontWeight = FontWeight.Medium, fontFamily = FontFamily.SansSerif),
        )

    // All locals are provided together, so content sees one consistent light or dark set; a nested
    // MailTheme replaces them for its own content.
    CompositionLocalProvider(
        localCustomColors provides customColors,
        LocalVkColors provides vkColors,
        localCustomTypography provides customTypography,
        localCustomDimens provides customDimens,
        localCustomFontSizes provides customFontSizes,
        localCustomRobotoTypography provides customRobotoTypography,
        content = content,
    )
}
