/*
 * Derives retry plate visibility from the shared message content state and reloads content on
 * retry; the state flow maps each interactor state to a State, and retryHandler launches
 * loadContent(false).
 */
package ru.pelraro.ui.fragments.mailbox.mailview.viewmodel

import kotlinx.coroutines.flow.map
import ru.pelraro.march.viewmodel.SharedViewModelScope
import ru.pelraro.ui.fragments.mailbox.mailview.MessageContentState
import ru.pelraro.ui.fragments.mailbox.mailview.SubViewModel
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.MessageContentInteractor
import ru.pelraro.util.log.Logger
import javax.inject.Inject

class RetryPlateViewModel @Inject constructor(
    private val scope: SharedViewModelScope,
    private val baseLogger: Logger,
    private val contentInteractor: MessageContentInteractor,
) : SubViewModel() {
    override val sharedScope: SharedViewModelScope
        get() = scope
    override fun createLogger() = baseLogger

    data class State(
        val isVisible: Boolean,
        val hasButton: Boolean = false,
    )

    val stateFlow by stateFlow(
        State(isVisible = false),
        contentInteractor.state.map {
            val errorState = it.state
            /**
             * Only an Error shows the plate: Error with isRetryPossible false gives State(true,
             * false), visible with no button; any other state hides it.
             */
            if (errorState is MessageContentState.Error) {
                State(isVisible = true, hasButton = errorState.isRetryPossible)
            } else {
                State(isVisible = false)
            }
        }
    )

    val retryHandler by eventHandler<Unit> {
        launch {
            contentInteractor.loadContent(false)
        }
    }

}
