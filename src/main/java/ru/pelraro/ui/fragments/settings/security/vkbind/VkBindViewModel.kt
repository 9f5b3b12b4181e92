/*
 * Hilt view model that turns interactor state changes into View callbacks and forwards screen
 * actions to the interactor. Each emitted state is compared with the previous one, and only a
 * changed state is dispatched.
 */
package ru.pelraro.ui.fragments.settings.security.vkbind

import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.launch
import ru.pelraro.march.viewmodel.ViewModel
import javax.inject.Inject

@HiltViewModel
class VkBindViewModel @Inject constructor(
    private val interactor: VkBindInteractor
) : ViewModel<VkBindViewModel.View>() {

    interface View {
        fun onBindSuccess()
        fun onBindError(errorCode: VkBindInteractor.ErrorType)
        fun showDefault()
        fun showPersonal(state: VkBindInteractor.State.Personal)
    }

    /**
     * Last state seen, used to skip re-dispatching an equal state.
     */
    private var currentState: VkBindInteractor.State? = null

    override fun bind(consumer: FlowConsumer<VkBindViewModel.View>) {
        consumer.observeFlow(interactor.state) { newState ->
            if (newState != currentState) {
                when (newState) {
                    is VkBindInteractor.State.Start -> {}
                    is VkBindInteractor.State.Default -> showDefault()
                    is VkBindInteractor.State.Personal -> showPersonal(newState)
                    is VkBindInteractor.State.BindSuccess -> onBindSuccess()
                    is VkBindInteractor.State.BindFail -> onBindError(newState.errorType)
                }
            }
            // Updated on every emission, including those not dispatched.
            currentState = newState
        }
    }

    fun checkWhetherShowVkBind() {
        // Launched in viewModelScope, so the check is cancelled when the view model is cleared.
        viewModelScope.launch {
            interactor.awaitBind()
        }
    }

    fun stopBind() {
        // In VkBindInteractorImpl this unregisters the token listener.
        interactor.startBind()
    }

    fun startBind() {
        // In VkBindInteractorImpl this registers the token listener that performs the bind.
        interactor.clearError()
    }
}
