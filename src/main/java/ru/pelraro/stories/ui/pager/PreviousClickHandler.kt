package ru.pelraro.stories.ui.pager

import androidx.compose.runtime.MutableState

/**
 * A click handler that navigates to the previous item in the pager.
 * It checks if scrolling is allowed before invoking the provided [onPreviousClick] callback.
 */
internal class PreviousClickHandler(
    private val onPreviousClick: () -> Unit,
    private val isScrollAllowed: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // A click while scrolling is disallowed is dropped, the same as in the next-click handler.
        if (isScrollAllowed.value) {
            onPreviousClick()
        }
    }
}
