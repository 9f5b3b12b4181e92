package ru.pelraro.stories.ui.pager

import androidx.compose.ui.geometry.Offset

/**
 * A no-operation handler for offset events.
 *
 * This object implements the `(Offset) -> Unit` signature but does not perform any action.
 */
internal object NoOpOffsetHandler : (Offset) -> Unit {
    /**
     * Ignores every offset, for places that require a handler but need no action.
     */
    override fun invoke(offset: Offset) = Unit
}
