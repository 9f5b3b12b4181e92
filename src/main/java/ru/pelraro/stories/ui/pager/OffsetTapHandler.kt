package ru.pelraro.stories.ui.pager

import androidx.compose.ui.geometry.Offset

/**
 * Handles tap events on a story page and determines whether to navigate to the next or previous page.
 *
 * This handler is invoked when a tap occurs. It checks if the tap's x-coordinate
 * is beyond a certain threshold (25% of the width). If it is, it calls the [onNext] lambda;
 * otherwise, it calls the [onPrevious] lambda.
 *
 * @param width The width used to determine the tap's relative position.
 * @param onNext A lambda to execute when the tap is beyond the threshold.
 * @param onPrevious A lambda to execute when the tap is within the threshold.
 */
internal class OffsetTapHandler(
    private val width: Int,
    private val onNext: () -> Unit,
    private val onPrevious: () -> Unit
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        // The test is strictly greater than a quarter of the width. Example: with width 1000, x
        // 250 goes back and x 251 goes forward. With width 0, any positive x counts as next.
        if (offset.x > width * 0.25) {
            onNext()
        } else {
            onPrevious()
        }
    }
}
