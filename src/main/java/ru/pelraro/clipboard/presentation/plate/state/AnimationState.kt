/*
 * Animation states for the plate, of which only ShouldStart carries data: the action whose
 * animation is requested.
 */
package ru.pelraro.clipboard.presentation.plate.state

import ru.pelraro.clipboard.domain.model.Action

/*
        Animation state: Paused, ShouldStart, Stopped
 */
abstract class AnimationState {
    class ShouldStart(val action: Action) : AnimationState()
    object Stopped : AnimationState()
    object Paused : AnimationState()
}
