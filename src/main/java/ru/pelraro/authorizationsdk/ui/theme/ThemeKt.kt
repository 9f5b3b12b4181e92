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
import ru.pelraro.compose.theme.LocalCustomColors
import ru.pelraro.compose.theme.LocalCustomDimens
import ru.pelraro.compose.theme.LocalCustomFontSizes
import ru.pelraro.compose.theme.LocalCustomRobotoTypography
import ru.pelraro.compose.theme.LocalCustomTypography
import ru.pelraro.compose.theme.LocalVkColors

@Composable
fun AuthTheme(
	darkTheme: Boolean = isSystemInDarkTheme(),
	content: @Composable () -> Unit,
) {
	// Called outside CompositionLocalProvider, so it does not see the custom colors, typography or
	// dimens provided below.
	GradientBackground(darkTheme)

	val view = LocalView.current
	// Skipped in layout previews, which have no Activity window to change.
	if (!view.isInEditMode) {
		// SideEffect runs after every successful composition, so this setting is applied again on
		// each recomposition.
		SideEffect {
			// Does nothing if no Activity or window is found. Status bar icons stay light in both
			// themes because darkTheme is not read here.
			view.context.findActivity()?.let { activity ->
				activity.window?.let { window ->
					WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = false
				}
			}
		}
	}

	// Both palettes follow the same darkTheme flag, so the custom and Vk colors always switch
	// together.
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

	// FontWeight.Light is mapped to the regular file, so text asking for Light gets the regular
	// face.
	val globalLightFontFamily = FontFamily(
		Font(ru.pelraro.ui.R.font.mrg_mail_sans_roman_regular, weight = FontWeight.Light),
		Font(ru.pelraro.ui.R.font.mrg_mail_sans_roman_medium, weight = FontWeight.Medium),
		Font(ru.pelraro.ui.R.font.mrg_mail_sans_roman_bold, weight = FontWeight.Bold)
	)

	// This Roboto family has no Bold face, so a Bold request falls back to another weight.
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
		lightRegular = robotoLightRegular,
		mediumRegular = robotoMediumRegular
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

	// No weight is set here, so the family's weight matching picks the face.
	val baseRegular = TextStyle(
		fontFamily = globalLightFontFamily
	)

	val typography = CustomTypography(
		lightRegular = lightRegular,
		mediumRegular = mediumRegular,
		boldRegular = boldRegular,
		baseRegular = baseRegular
	)

	// Dimension names are multiples of 8dp. For example, two25 is 2.5 × 8 = 20dp.
	val dimens = CustomDimens(
		quarter = 2.dp,
		half = 4.dp,
		threeQuarter = 6.dp,
		single = 8.dp,
		onePoint5 = 12.dp,
		two = 16.dp,
		two25 = 20.dp,
		three = 24.dp,
		four = 32.dp,
		six = 48.dp,
		seven = 56.dp,
		eight = 64.dp
	)

	val fontSizes = CustomFontSizes(
		tiny12 = 8.sp,
		smaller = 10.sp,
		small = 12.sp,
		default14 = 14.sp,
		medium = 16.sp,
		big = 18.sp,
		huge = 20.sp
	)

	// Only content reads these values. A nested AuthTheme overrides them for its own subtree.
	CompositionLocalProvider(
		LocalCustomColors provides colors,
		LocalVkColors provides vkColors,
		LocalCustomTypography provides typography,
		LocalCustomRobotoTypography provides robotoTypography,
		LocalCustomDimens provides dimens,
		LocalCustomFontSizes provides fontSizes,
		content = content
	)
}
