/*
 * Drives the WebAuthN settings screen: it turns each state from the interactor's state flow into
 * one call on the attached ViewDelegate, skipping a state equal to the one last handled, and
 * starts authentication when the item is tapped. The interactor receives its accessor once
 * view-model data is initialized.
 */
package ru.pelraro.ui.fragments.settings.security.webauthn

import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.launch
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.march.viewmodel.ViewModel
import ru.pelraro.march.viewmodel.ViewModelWithData
import javax.inject.Inject

@HiltViewModel
class WebAuthNViewModel @Inject constructor(
    private val interactor: WebAuthNInteractor
) : ViewModelWithData<WebAuthNViewModel.ViewDelegate, InteractorAccessInvoker>() {

    /**
     * Last state handled; null until the first emission after each attach, so the first state always renders.
     */
    private var state: WebAuthNInteractor.State? = null

    override fun onAttached(consumer: ViewModel.FlowConsumer<WebAuthNViewModel.ViewDelegate>) {
        // Cleared here so a state equal to the one shown before detaching is still rendered on the
        // newly attached view.
        state = null
        consumer.observeFlow(interactor.stateFlow) { s ->
            if (s != state) {
                when (s) {
                    is WebAuthNInteractor.State.Success -> showSuccess(s)
                    is WebAuthNInteractor.State.WaitingForUrl -> showWaitingForUrl()
                    is WebAuthNInteractor.State.EmptyState -> showEmptyState()
                    is WebAuthNInteractor.State.Error -> showError()
                }
            }
            state = s
        }
    }

    /**
     * Passes the accessor on to the interactor.
     */
    override fun onDataInitialized(data: InteractorAccessInvoker) = interactor.setAccessor(data)

    fun onItemClick() {
        // viewModelScope cancels this launch when the view model is cleared, so an unfinished
        // startAuth does not outlive the screen.
        viewModelScope.launch {
            interactor.startAuth()
        }
    }

    interface ViewDelegate {
        fun showLoading()
        fun showSuccess(state: WebAuthNInteractor.State.Success)
        fun showWaitingForUrl()
        fun showError()
        fun showEmptyState()
    }
}
