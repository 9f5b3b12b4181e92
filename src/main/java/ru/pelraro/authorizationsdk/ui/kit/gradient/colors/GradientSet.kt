/*
 * Holds the five colours of the gradient backdrop and keeps one fixed dark instance and one fixed
 * light instance. forTheme picks between them through private getters, which read the value of a
 * createUnsynchronizedLazy holder on each access.
 */
package ru.pelraro.authorizationsdk.ui.kit.gradient.colors

import androidx.compose.ui.graphics.Color
import ru.pelraro.util.kotlin.extension.createUnsynchronizedLazy

internal class GradientSet(
    val outerStartGradient: Color,
    val outerCenterGradient: Color,
    val outerEndGradient: Color,
    val topGradient: Color,
    val bottomGradient: Color
) {
    companion object {
        private val darkSet: GradientSet
            get() = darkThemeSet.value
        private val lightSet: GradientSet
            get() = lightThemeSet.value
        /**
         * Within each set the three outer colours are equal, so the diagonal base gradient painted
         * from them is one flat colour.
         */
        private val darkThemeSet = createUnsynchronizedLazy {
            GradientSet(
                outerStartGradient = Color(0xFF050F23),
                outerCenterGradient = Color(0xFF050F23),
                outerEndGradient = Color(0xFF050F23),
                topGradient = Color(0xFF0133AF),
                bottomGradient = Color(0xFF020078)
            )
        }
        private val lightThemeSet = createUnsynchronizedLazy {
            GradientSet(
                outerStartGradient = Color(0xFF2A55F3),
                outerCenterGradient = Color(0xFF2A55F3),
                outerEndGradient = Color(0xFF2A55F3),
                topGradient = Color(0xFF652CDB),
                bottomGradient = Color(0xFF159FBB)
            )
        }

        /**
         * True selects the dark set and false the light set; no other state is consulted.
         */
        fun forTheme(isDarkTheme: Boolean) = if (isDarkTheme) darkSet else lightSet
    }
}
