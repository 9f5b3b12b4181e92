package ru.pelraro.clipboard.presentation.plate.viewModel

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import ru.pelraro.clipboard.domain.model.Action
import ru.pelraro.clipboard.presentation.plate.state.AnimationState

/**
 * Hilt-provided ViewModel, kept across configuration changes. Holds the state of the clipboard
 * "plus" animation over the bottom bar: a selected action asks for the animation to start, the
 * running animation pauses the request, and its end (or a reset) stops it.
 */
@HiltViewModel
class ClipboardPlusAnimationViewModel @Inject constructor(
) : ViewModel() {

    private val state = MutableStateFlow<AnimationState>(AnimationState.Stopped)

    /**
     * Stored property, so every read returns the instance assigned at construction.
     */
    val animationFlow: Flow<AnimationState> = state.asStateFlow()

    fun animationState(): Flow<AnimationState> = animationFlow

    fun resetAnimation() {
        state.value = AnimationState.Stopped
    }

    fun onActionSelected(action: Action) {
        state.value = AnimationState.ShouldStart(action)
    }

    /**
     * The animation for the action is running, so the start request is not replayed to a new
     * collector.
     */
    fun onAnimationStart(action: Action) {
        if ((state.value as? AnimationState.ShouldStart)?.action == action) {
            state.value = AnimationState.Paused
        }
    }

    fun onAnimationEnd() {
        state.value = AnimationState.Stopped
    }
}
