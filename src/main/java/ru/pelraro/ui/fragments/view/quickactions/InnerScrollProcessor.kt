package ru.pelraro.ui.fragments.view.quickactions

/**
 * Handles horizontal scroll deltas passed on to an inner view; each call gets only the change in
 * X.
 */
interface InnerScrollProcessor {
    /**
     * Processes a horizontal scroll by [diffX].
     */
    fun processScroll(diffX: Float): Boolean
}
