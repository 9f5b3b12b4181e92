/*
 * Drives a VK ID forced-authorization screen by turning the interactor's authState emissions into
 * View callbacks. Creating the model starts a preflight token request at once, and results reach
 * the View through authState once it attaches. User actions (choosing, authorizing or looking up
 * an email, dismissing) go straight to the interactor. A flag set by the blocked-auth-data state
 * allows one repeat of the preflight token request.
 */
package ru.pelraro.ui.auth.universal.forceauthorizationbyvkid

import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.launch
import ru.pelraro.march.viewmodel.ViewModel
import javax.inject.Inject

@HiltViewModel
class ForceVKIDAuthViewModel @Inject constructor(
    private val interactor: ForceVKIDAuthInteractor
) : ViewModel<ForceVKIDAuthViewModel.View>() {
    /**
     * Set only by the blocked-auth-data branch, and cleared after one repeat request, so each
     * blocked state allows a single refresh.
     */
    private var shouldRefreshEmails = false

    init {
        // This runs at construction, before any View is attached, so the outcome has to come back
        // through authState rather than a direct call.
        viewModelScope.launch {
            interactor.getPreflightToken()
        }
    }

    override fun onAttached(consumer: FlowConsumer<ForceVKIDAuthViewModel.View>) {
        consumer.observeFlow(interactor.authState) { value ->
            when (value) {
                is ForceVKIDAuthInteractor.VkIdAuthState.VKIDAuthPersonalState -> showPersonalAuth(value.email)
                is ForceVKIDAuthInteractor.VkIdAuthState.NoForceVKIDAuthState -> showNoForceAuth()
                is ForceVKIDAuthInteractor.VkIdAuthState.ErrorState -> showError()
                is ForceVKIDAuthInteractor.VkIdAuthState.ReadyForLoginState -> showReadyForLogin(value)
                is ForceVKIDAuthInteractor.VkIdAuthState.GetBlockedAuthDataState -> {
                    shouldRefreshEmails = true
                    showBlockedAuthData(value)
                }
                is ForceVKIDAuthInteractor.VkIdAuthState.ExpiredPreflightTokenGetNewEmailsListState ->  showNewEmailsList(value.email)
            }
        }
    }

    fun selectEmail(email: String) {
        interactor.startForceAuth(email)
    }

    fun getEmailAuthData(email: String) {
        viewModelScope.launch {
            interactor.fetchNewEmailsList(email)
        }
    }

    fun getVKIDEmailsListAgain() {
        if (shouldRefreshEmails) {
            viewModelScope.launch {
                interactor.getPreflightToken()
            }
            // The flag is cleared right after launching, not when the coroutine finishes, so
            // repeated calls while the request is running start no second request.
            shouldRefreshEmails = false
        }
    }

    fun onDismiss() {
        interactor.resetAuthState()
    }

    fun authorizeEmail(email: String) {
        interactor.setSelectedEmail(email)
    }

    interface View {
        fun showPersonalAuth(email: String)
        fun showError()
        fun showBlockedAuthData(state: ForceVKIDAuthInteractor.VkIdAuthState.GetBlockedAuthDataState)
        fun showNewEmailsList(email: String)
        fun showReadyForLogin(state: ForceVKIDAuthInteractor.VkIdAuthState.ReadyForLoginState)
        fun showNoForceAuth()
    }
}
