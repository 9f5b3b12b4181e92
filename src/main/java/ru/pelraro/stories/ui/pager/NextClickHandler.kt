package ru.pelraro.stories.ui.pager

import androidx.compose.runtime.MutableState

/**
 * Handles a click to navigate to the next item in the pager.
 *
 * This handler checks if scrolling is allowed before invoking the provided [onNextClick] callback.
 *
 * @param onNextClick The callback to be invoked when the next item should be shown.
 * @param isScrollAllowed A state holder for a boolean that controls whether the click is handled.
 */
internal class NextClickHandler(
    private val onNextClick: () -> Unit,
    private val isScrollAllowed: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // A click while isScrollAllowed is false is dropped, not queued, so onNextClick never runs
        // for it.
        if (isScrollAllowed.value) {
            onNextClick()
        }
    }
}
