/*
 * Builds a horizontally moving gradient brush for loading placeholders. An infinite transition
 * drives an x offset, and each new offset produces a linear gradient one widthInPx wide,
 * positioned at that offset.
 */
package ru.pelraro.compose.component

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

@Composable
fun shimmerBrush(
    widthInPx: Float,
    durationMillis: Int = 1500,
    colors: List<Color> = listOf(
        shimmerColor.copy(alpha = 0.5f), shimmerColor.copy(alpha = 0.7f),
        shimmerColor.copy(alpha = 0.5f)
    ),
): Brush {

    val transition = rememberInfiniteTransition(label = "Shimmer")
    // Each cycle runs from -widthInPx to +widthInPx over durationMillis, then jumps back to the
    // start. With widthInPx = 300, the offset goes from -300 to 300.
    val translateAnimation by transition.animateFloat(
        initialValue = -widthInPx,
        targetValue = widthInPx,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = durationMillis),
        ),
        label = "Shimmer"
    )

    // A new brush is created whenever the offset changes. At an offset of -300, the gradient runs
    // from x = -300 to x = 0.
    return remember(translateAnimation) {
        Brush.linearGradient(
            colors = colors,
            start = Offset(x = translateAnimation, y = 0f),
            end = Offset(x = translateAnimation + widthInPx, y = 0f),
        )
    }
}

/**
 * Цвет для эффекта мерцания
 */
private val shimmerColor = Color(0x30ffffff)
