/*
 * Fills all available space with a themed gradient backdrop. GradientBackground picks a
 * GradientSet and hands its five colours to MailGradient. MailGradient builds three brushes from
 * the measured size and paints them in order: a diagonal base, a top-right glow and a bottom-left
 * glow.
 */
package ru.pelraro.authorizationsdk.ui.kit.gradient

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import ru.pelraro.authorizationsdk.ui.kit.gradient.colors.GradientSet

@Composable
fun GradientBackground(
    darkTheme: Boolean,
) {
    val gradient = GradientSet.forTheme(darkTheme)
    MailGradient(
        start = gradient.outerStartGradient,
        center = gradient.outerCenterGradient,
        end = gradient.outerEndGradient,
        topGradient = gradient.topGradient,
        bottomGradient = gradient.bottomGradient,
    )
}

@Composable
internal fun MailGradient(
    start: Color,
    center: Color,
    end: Color,
    topGradient: Color,
    bottomGradient: Color,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .drawWithCache {
                // Compose reads Float.POSITIVE_INFINITY in an offset as the far edge of the
                // drawing area, so this gradient runs from the bottom-left corner to the top-right
                // corner at any size.
                val linearGradient =
                    Brush.linearGradient(
                        colors = listOf(start, center, end),
                        start = Offset(0f, Float.POSITIVE_INFINITY),
                        end = Offset(Float.POSITIVE_INFINITY, 0f)
                    )
                // Both glows scale with the shorter side; for a 400x800 area the top-right radius
                // is 320 and the bottom-left radius is 400.
                val radialGradientRadius = minOf(size.height, size.width)
                val topRightGradient =
                    Brush.radialGradient(
                        colors = listOf(topGradient, Color.Transparent),
                        center = Offset(size.width, 0f),
                        radius = radialGradientRadius * 0.8F
                    )
                val bottomLeftGradient =
                    Brush.radialGradient(
                        colors = listOf(bottomGradient, Color.Transparent),
                        center = Offset(0f, size.height),
                        radius = radialGradientRadius
                    )
                // Later rectangles paint over earlier ones, and both radial brushes fade to
                // transparent, so the base gradient shows wherever the glows end.
                onDrawWithContent {
                    drawRect(linearGradient)
                    drawRect(topRightGradient)
                    drawRect(bottomLeftGradient)
                }
            }
    )
}
