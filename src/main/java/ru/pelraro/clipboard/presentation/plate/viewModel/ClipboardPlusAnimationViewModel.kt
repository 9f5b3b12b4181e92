package ru.pelraro.clipboard.presentation.plate.viewModel

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import ru.pelraro.clipboard.domain.model.Action
import ru.pelraro.clipboard.presentation.plate.state.AnimationState

/**
 * Hilt-provided ViewModel, kept across configuration changes.
 */
@HiltViewModel
class ClipboardPlusAnimationViewModel @Inject constructor(
) : ViewModel() {

    /**
     * Stored property, so every read returns the instance assigned at construction.
     */
    val animationFlow: Flow<AnimationState> = emptyFlow()

    fun resetAnimation() = Unit
    fun onActionSelected(action: Action) = Unit
}
