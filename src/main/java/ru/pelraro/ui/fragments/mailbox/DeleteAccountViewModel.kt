/*
 * Drives the account-deletion screen by sending user actions to the interactor through the
 * executor, then drawing what the interactor emits. Each action (request deletion, request a call,
 * submit a code) runs through executor.execute with data and viewModelScope. After attach, three
 * interactor flows (state, one-off events, progress) are mapped onto calls on View. codeLength and
 * regTokenId are filled only when a WaitingConfirmCode state is drawn, so a call request or code
 * confirmation needs such a state first. Countdown results come back through setState, which
 * writes into the interactor's state flow and so triggers a redraw.
 */
package ru.pelraro.ui.fragments.mailbox

import androidx.lifecycle.viewModelScope

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import ru.pelraro.interactor.AccessCoroutineExecutor
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.march.viewmodel.ViewModel
import ru.pelraro.march.viewmodel.ViewModelWithData

@HiltViewModel
class DeleteAccountViewModel @Inject constructor(
    private val interactor: DeleteAccountInteractor,
    private val executor: AccessCoroutineExecutor
) :
    ViewModelWithData<DeleteAccountViewModel.View, InteractorAccessInvoker>() {

    /**
     * Zero means no code is expected yet, and submitConfirmCode ignores all input while it stays
     * zero.
     */
    private var codeLength = 0
    /**
     * Set only by the two WaitingConfirmCode branches of applyState, and read by requestMakeCall
     * and confirmDeleteAccount, so those need such a state applied first.
     */
    private lateinit var regTokenId: String

    /**
     * Writes into the interactor's state, which the observer in onAttached draws again through
     * applyState; startCountdown gives the View a target state that can be passed back here.
     */
    fun setState(onCounterCompleteState: DeleteAccountState) {
        interactor.state.value = onCounterCompleteState
    }

    fun requestDeleteAccount(account: String) {
        // The action gets the value the executor supplies with data and passes it to the
        // interactor together with the account.
        executor.execute(data, viewModelScope, action = { interactor.makeDeleteCall(it, account) })
    }

    fun requestMakeCall(account: String) {
        executor.execute(
            data,
            viewModelScope,
            action = { interactor.requestMakeCall(it, account, regTokenId) })
    }

    fun submitConfirmCode(account: String, code: String) {
        // Example: with codeLength 6, "12345" is ignored while "123456" or a longer string is
        // confirmed; with codeLength 0 nothing is sent.
        if (codeLength > 0 && code.length >= codeLength) {
            confirmDeleteAccount(account, code)
        }
    }

    private fun confirmDeleteAccount(account: String, confirmCode: String) {
        executor.execute(
            data,
            viewModelScope,
            action = { interactor.confirmDeleteAccount(it, regTokenId, account, confirmCode) })
    }

    override fun onAttached(consumer: ViewModel.FlowConsumer<DeleteAccountViewModel.View>) {
        // Each block runs with the View as receiver, so `this` is the View that applyState,
        // applyEvent and applyLoading draw on.
        consumer.observeFlow(interactor.state, block = { state -> applyState(state, this) })
        consumer.observeFlow(interactor.eventFlow, block = { event -> applyEvent(event, this) })
        consumer.observeFlow(interactor.progressFlow, block = { needShowLoader -> applyLoading(needShowLoader, this) })
    }

    /**
     * Every branch sets all three visibility flags and the input state, so drawing does not depend
     * on the previous state.
     */
    private fun applyState(state: DeleteAccountState, view: View) = with(view) {
        when (state) {
            is DeleteAccountState.DefaultState -> {
                setInputEnabled(true)
                setCodeInputVisible(false)
                setSmsNotReceivedVisible(false)
                setContactSupportVisible(false)
                hideCodeScreen()
                resetScreen()
            }
            is DeleteAccountState.WaitingConfirmCodeInSms -> {
                // Stores the length and token before the View is touched; when the countdown ends
                // it points to SmsNotReceivedState.
                codeLength = state.codeLength
                regTokenId = state.token
                resetCodeInput()
                setInputEnabled(false)
                setCodeInputVisible(true)
                setSmsNotReceivedVisible(false)
                setContactSupportVisible(false)
                showSmsCodeScreen()
                startCountdown(
                    state.waitingTime,
                    DeleteAccountState.SmsNotReceivedState
                )
            }
            is DeleteAccountState.SmsNotReceivedState -> {
                // Keeps the codeLength and token from the earlier waiting state, so a late code
                // can still be submitted.
                resetCodeInput()
                setInputEnabled(false)
                setCodeInputVisible(true)
                setSmsNotReceivedVisible(true)
                setContactSupportVisible(false)
                showSmsNotReceivedHint()
            }
            is DeleteAccountState.WaitingConfirmCodeInCall -> {
                // Same as the SMS branch, but the countdown ends in SuggestContactSupportState.
                codeLength = state.codeLength
                regTokenId = state.token
                resetCodeInput()
                setInputEnabled(false)
                setCodeInputVisible(true)
                setSmsNotReceivedVisible(false)
                setContactSupportVisible(false)
                showCallCodeScreen()
                startCountdown(
                    state.waitingTime,
                    DeleteAccountState.SuggestContactSupportState
                )
            }
            is DeleteAccountState.SuggestContactSupportState -> {
                resetCodeInput()
                setInputEnabled(false)
                setCodeInputVisible(true)
                setSmsNotReceivedVisible(false)
                setContactSupportVisible(true)
                showContactSupport()
            }
        }
    }

    private fun applyLoading(needShowLoader: Boolean, view: View) {
        with(view) {
            // The else branch only hides the loader; it does not undo disableActions.
            if (needShowLoader) {
                showLoading()
                disableActions()
            } else {
                hideLoading()
            }
        }
    }

    private fun applyEvent(event: DeleteAccountEvent, view: View) {
        when (event) {
            is DeleteAccountEvent.AccountDeleted -> {
                with(view) {
                    // hasNextProfile true just hides progress and finishes; false shows the logout
                    // prompt before finishScreen.
                    hideDeleteProgress(); if (event.hasNextProfile) Unit else showLogoutRequired();finishScreen()
                }
            }
            is DeleteAccountEvent.ErrorOccurred -> {
                view.showError(event.errorMessageResourceId, event.errorName)
            }
            is DeleteAccountEvent.RequestDeleteAccountError -> {
                view.showRequestDeleteError()
            }
            is DeleteAccountEvent.MakeCallError -> {
                view.showMakeCallError()
            }
            is DeleteAccountEvent.ConfirmDeleteAccountError -> {
                view.showConfirmDeleteError()
            }
        }
    }

    /**
     * Rendering calls the ViewModel makes; setInputEnabled's parameter is used as an enabled flag.
     */
    interface View {
        fun hideLoading()
        fun disableActions()
        fun resetScreen()
        fun showLoading()
        fun setSmsNotReceivedVisible(visibility: Boolean)
        fun setCodeInputVisible(visibility: Boolean)
        fun setContactSupportVisible(visibility: Boolean)
        fun setInputEnabled(visibility: Boolean)
        fun resetCodeInput()
        fun finishScreen()
        fun showError(errorMessageResourceId: Int, errorName: String)
        fun showLogoutRequired()
        fun showSmsCodeScreen()
        fun showSmsNotReceivedHint()
        fun startCountdown(time: Int, onCounterCompleteState: DeleteAccountState)
        fun hideDeleteProgress()
        fun showRequestDeleteError()
        fun showMakeCallError()
        fun showConfirmDeleteError()
        fun showCallCodeScreen()
        fun showContactSupport()
        fun hideCodeScreen()
    }

}
