/*
 * Wraps composable content in the SDK's look: it emits a gradient background for the chosen mode,
 * forces the status bar icons to the light appearance, and builds color palettes, two typography
 * sets, spacing dimensions and font sizes. The darkTheme flag, which defaults to the system
 * setting, picks both palettes together, while every other value is the same in either mode.
 * Everything is handed to content through composition locals, so only composables inside content
 * can read these values.
 */
package ru.pelraro.authorizationsdk.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.WindowCompat
import ru.pelraro.android_utils.extension.findActivity
import ru.pelraro.authorizationsdk.ui.kit.gradient.GradientBackground
import ru.pelraro.compose.theme.CustomDimens
import ru.pelraro.compose.theme.CustomFontSizes
import ru.pelraro.compose.theme.CustomRobotoTypography
import ru.pelraro.compose.theme.CustomTypography
import ru.pelraro.compose.theme.darkColors
import ru.pelraro.compose.theme.darkCustomColors
import ru.pelraro.compose.theme.lightColors
import ru.pelraro.compose.theme.lightCustomColors
import ru.pelraro.compose.theme.localCustomColors
import ru.pelraro.compose.theme.localCustomDimens
import ru.pelraro.compose.theme.localCustomFontSizes
import ru.pelraro.compose.theme.localCustomRobotoTypography
import ru.pelraro.compose.theme.localCustomTypography
import ru.pelraro.compose.theme.LocalVkColors

@Composable
fun AuthTheme(
	darkTheme: Boolean = isSystemInDarkTheme(),
	content: @Composable () -> Unit,
) {
	// Emitted before and outside the provider below, so the background cannot read any of the
	// values this theme provides.
	GradientBackground(darkTheme)

	val view = LocalView.current
	// Edit mode covers tool previews, where there is no real activity window to adjust.
	if (!view.isInEditMode) {
		// SideEffect runs after each successful composition, so the flag is set again on every
		// recomposition. If no activity or window is found, nothing happens. The false value
		// applies in light and dark mode alike.
		SideEffect {
			view.context.findActivity()?.let { activity ->
				activity.window?.let { window ->
					WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = false
				}
			}
		}
	}

	// For example, darkTheme = true yields darkCustomColors here and darkColors just below.
	val colors = if (darkTheme) {
		darkCustomColors
	} else {
		lightCustomColors
	}

	val vkColors = if (darkTheme) {
		darkColors
	} else {
		lightColors
	}

	// Three weights map to three font files, and a style asking for FontWeight.Light gets the
	// regular file.
	val globalLightFontFamily = FontFamily(
		Font(ru.pelraro.ui.R.font.mrg_mail_sans_roman_regular, weight = FontWeight.Light),
		Font(ru.pelraro.ui.R.font.mrg_mail_sans_roman_medium, weight = FontWeight.Medium),
		Font(ru.pelraro.ui.R.font.mrg_mail_sans_roman_bold, weight = FontWeight.Bold)
	)

	// Light maps to the regular file here too, so robotoLightRegular below draws with
	// roboto_regular and robotoMediumRegular draws with roboto_medium.
	val globalMediumFontFamily = FontFamily(
		Font(ru.pelraro.ui.R.font.roboto_regular, weight = FontWeight.Light),
		Font(ru.pelraro.ui.R.font.roboto_medium, weight = FontWeight.Medium)
	)

	val robotoLightRegular = TextStyle(
		fontFamily = globalMediumFontFamily,
		fontWeight = FontWeight.Light
	)

	val robotoMediumRegular = TextStyle(
		fontFamily = globalMediumFontFamily,
		fontWeight = FontWeight.Medium
	)

	val robotoTypography = CustomRobotoTypography(
		regular = robotoLightRegular,
		medium = robotoMediumRegular
	)

	val lightRegular = TextStyle(
		fontFamily = globalLightFontFamily,
		fontWeight = FontWeight.Light
	)

	val mediumRegular = TextStyle(
		fontFamily = globalLightFontFamily,
		fontWeight = FontWeight.Medium
	)

	val boldRegular = TextStyle(
		fontFamily = globalLightFontFamily,
		fontWeight = FontWeight.Bold
	)

	// Carries only the family and leaves its weight unset.
	val baseRegular = TextStyle(
		fontFamily = globalLightFontFamily
	)

	val typography = CustomTypography(
		regular = lightRegular,
		medium = mediumRegular,
		bold = boldRegular,
		baseStyle = baseRegular
	)

	// Each dimension is named after its dp value.
	val dimens = CustomDimens(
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
		dimen64 = 64.dp
	)

	val fontSizes = CustomFontSizes(
		sp8 = 8.sp,
		sp10 = 10.sp,
		sp12 = 12.sp,
		sp14 = 14.sp,
		sp16 = 16.sp,
		sp18 = 18.sp,
		sp20 = 20.sp
	)

	// The content lambda is called only inside this scope, so reads made outside it do not see
	// these values.
	CompositionLocalProvider(
		localCustomColors provides colors,
		LocalVkColors provides vkColors,
		localCustomTypography provides typography,
		localCustomRobotoTypography provides robotoTypography,
		localCustomDimens provides dimens,
		localCustomFontSizes provides fontSizes,
		content = content
	)
}
