package ru.pelraro.stories.ui.pager

import androidx.compose.ui.input.pointer.PointerInputChange

/**
 * Handles swipe gestures to close the stories pager.
 *
 * When the drag amount is positive, it triggers the [onSwipeToClose] callback to close the pager.
 *
 * @property onSwipeToClose A callback function to be invoked to close the pager.
 */
internal class SwipeToCloseHandler(
    private val onSwipeToClose: () -> Unit,
) : (PointerInputChange, Float) -> Unit {
    override fun invoke(change: PointerInputChange, dragAmount: Float) {
        // Only a positive drag amount closes the pager; zero and negative amounts do nothing, and
        // the change is never consumed here.
        if (dragAmount > 0) {
            onSwipeToClose()
        }
    }
}
