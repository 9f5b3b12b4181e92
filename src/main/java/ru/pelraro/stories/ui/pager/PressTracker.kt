package ru.pelraro.stories.ui.pager

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventType

/**
 * Tracks press and release events on a story page.
 *
 * This suspend function awaits pointer events and updates the [isTapped] state when a press
 * or release event is detected.
 *
 * @param isTapped A state holder for a boolean that indicates whether the user is currently pressing the screen.
 */
internal suspend fun AwaitPointerEventScope.trackPress(isTapped: MutableState<Boolean>) {
    var event: PointerEvent = awaitPointerEvent()
    // Never exits by itself; it ends only when the enclosing coroutine is cancelled.
    while (true) {
        // Other event types such as Move leave the state untouched, so isTapped stays true through
        // a drag until release.
        when (event.type) {
            PointerEventType.Press -> {
                isTapped.value = true
            }
            PointerEventType.Release -> {
                isTapped.value = false
            }
        }
        event = awaitPointerEvent()
    }
}
