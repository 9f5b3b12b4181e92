/*
 * Clips to a circle whose size and position follow the mutable fraction. At 0 it is a zero-sized
 * point at center. At 1 it sits in the middle of the shape and covers it entirely.
 */
package ru.pelraro.compose.shape

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.center
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.sqrt

class CirclePath : Shape {

    var fraction = 0f
    var center: Offset = Offset.Zero

    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density
    ): Outline {
        // The circle's origin moves from [center] towards the middle of the shape as [fraction] grows
        val origin = Offset(
            x = size.center.x - (size.center.x - center.x) * (1f - fraction),
            y = size.center.y - (size.center.y - center.y) * (1f - fraction)
        )

        // Half the diagonal reaches every corner from the middle; e.g. a 300 by 400 size has
        // diagonal 500, so fraction 0.5 gives radius 125.
        val maxRadius = sqrt(size.height * size.height + size.width * size.width) / 2 * fraction
        return Outline.Generic(
            Path().apply {
                this.addOval(
                    Rect(
                        origin,
                        maxRadius
                    )
                )
            }
        )
    }
}
