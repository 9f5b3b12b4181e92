/*
 * Adds a click handler that shrinks the element while it is pressed or just clicked, with no
 * ripple indication. A click flag forces the shrink even for taps too short to register a press.
 * The animation's finish callback then clears that flag once pressing ends, so the element eases
 * back to full size.
 */
package ru.pelraro.compose.modifier

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.scale

fun Modifier.animatedClickable(
    minScale: Float = 0.95f,
    onClick: () -> Unit
) = composed {
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    val isClicked = remember { mutableStateOf(false) }
    // With the default minScale of 0.95 the target drops to 95% of full size until both flags are
    // false.
    val targetScale = if (isPressed || isClicked.value) {
        minScale
    } else {
        1f
    }

    val sizeScale by
    animateFloatAsState(
        targetValue = targetScale,
        label = "scale in-out click animation",
        finishedListener = {
            // Once the animation settles, keep the shrunk state only while still pressed
            isClicked.value = isPressed
        }
    )

    scale(sizeScale).clickable(
        interactionSource = interactionSource,
        indication = null
    ) {
        isClicked.value = !isClicked.value
        onClick()
    }
}
