/*
 * Works as a layout-coordinates callback. It writes the icon's position in root coordinates into a
 * shared MutableState, so readers of that state see each new value.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt

/**
 * Stores the disclaimer icon position in root coordinates, rounded to whole pixels.
 */
internal class DisclaimerIconOffsetUpdater(
    private val disclaimerIconOffset: MutableState<IntOffset>
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        val offset = coordinates.positionInRoot()
        // Rounding to whole pixels turns, for example, x = 12.6 into 13.
        disclaimerIconOffset.value = IntOffset(offset.x.roundToInt(), offset.y.roundToInt())
    }
}
