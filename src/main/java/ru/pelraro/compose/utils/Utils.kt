/*
 * Converts a hex colour string to a Compose Color, and a Dp to whole pixels using the current
 * composition density.
 */
package ru.pelraro.compose.utils

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

fun hexToColor(hexColor: String) = Color(android.graphics.Color.parseColor(hexColor))

@Composable
fun Dp.toPx(): Int =
    with(LocalDensity.current) {
        // Uses the density's Dp conversion, which returns a Float; toInt then truncates, so 1.5px
        // becomes 1.
        this@toPx.toPx().toInt()
    }
