/*
 * Connects the hidden-images plate to ShowHiddenImagesInteractor. The interactor's state is turned
 * into a visibility flag exposed as a StateFlow, its effects are passed through as one-off events,
 * and UI events are routed to interactor calls. The view model holds no logic of its own beyond
 * this mapping.
 */
package ru.pelraro.ui.fragments.mailbox.plates.secureviewer

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import ru.pelraro.march.viewmodel.MutableEventFlow
import ru.pelraro.march.viewmodel.SharedViewModelScope
import ru.pelraro.ui.fragments.mailbox.mailview.SubViewModel
import ru.pelraro.util.log.Logger
import javax.inject.Inject

class ShowHiddenImagesViewModel @Inject constructor(
    private val scope: SharedViewModelScope,
    private val baseLogger: Logger,
    private val showHiddenImagesInteractor: ShowHiddenImagesInteractor,
) : SubViewModel() {

    override fun createLogger(): Logger {
        return baseLogger
    }

    override val sharedScope: SharedViewModelScope
        get() = scope

    data class State(
        val isVisible: Boolean
    )

    sealed interface Event {
        data class VisibilityChanged(val isVisibleToUser: Boolean) : ShowHiddenImagesViewModel.Event
        object ShowImgsClicked : ShowHiddenImagesViewModel.Event
        object CloseClicked : ShowHiddenImagesViewModel.Event
    }

    /**
     * Starts at State(false) until the interactor emits; after that, each emission is visible only
     * when shouldShow() returns true.
     */
    val state: StateFlow<State> by stateFlow(
        State(false),
        showHiddenImagesInteractor.state.map { State(it.shouldShow()) }
    )

    val events: MutableEventFlow<ShowHiddenImagesInteractor.Effect> by sideEffect<ShowHiddenImagesInteractor.Effect>(showHiddenImagesInteractor.effects)

    val handler: (ShowHiddenImagesViewModel.Event) -> Unit by eventHandler { event ->
        when (event) {
            is ShowHiddenImagesViewModel.Event.VisibilityChanged -> {
                showHiddenImagesInteractor.onPlateVisibilityChanged(event.isVisibleToUser)
            }
            ShowHiddenImagesViewModel.Event.ShowImgsClicked -> {
                // Only this branch wraps the interactor call in launch, so it runs in a coroutine;
                // the other two events call the interactor directly.
                launch { showHiddenImagesInteractor.onShowImagesClicked() }
            }
            ShowHiddenImagesViewModel.Event.CloseClicked -> {
                showHiddenImagesInteractor.onPlateClose()
            }
        }
    }
}
