package ru.pelraro.stories.ui.pager

import androidx.compose.foundation.pager.PagerState

/**
 * A function that provides the settled page of a [androidx.compose.foundation.pager.PagerState].
 *
 * This class encapsulates the [PagerState] and returns its current settled page when invoked.
 *
 * @param pagerState The [PagerState] from which to get the settled page.
 */
internal class SettledPageProvider(
    private val pagerState: PagerState,
) : () -> Int {
    /**
     * Reads settledPage on every call, so callers get the value at invocation time, not at
     * construction.
     */
    override fun invoke(): Int = pagerState.settledPage
}
