/*
 * Runs a two-step account deletion: ask the server for a confirmation code by SMS or by phone
 * call, then submit that code. Each operation first checks the network and, if it is offline,
 * emits an error event specific to that operation without touching progress. Otherwise it raises
 * progressFlow and hands the repository a listener. The listener publishes the result as a
 * waiting-for-code state, an ErrorOccurred event, or, after confirmation, a logout followed by
 * AccountDeleted. state holds the current step, eventFlow carries one-off outcomes, and
 * progressFlow tells whether a request is in flight.
 */
package ru.pelraro.ui.fragments.mailbox

import kotlinx.coroutines.flow.MutableStateFlow

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.NetworkManager
import ru.pelraro.logic.content.RequestError
import ru.pelraro.march.viewmodel.MutableEventFlow

class DeleteAccountInteractorImpl(
    private val repository: DeleteAccountRepository,
    private val networkManager: NetworkManager,
    private val analytics: MailAppAnalytics
) : DeleteAccountInteractor {

    override val eventFlow: MutableEventFlow<DeleteAccountEvent> = MutableEventFlow()
    override val state: MutableStateFlow<DeleteAccountState> =
        MutableStateFlow(DeleteAccountState.DefaultState)
    override val progressFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * Asks for an SMS code; on success, state moves to WaitingConfirmCodeInSms.
     */
    override suspend fun makeDeleteCall(accessCallBackHolder: AccessCallBackHolder, account: String) {
        if (!networkManager.isNetworkAvailable) {
            eventFlow.value = DeleteAccountEvent.RequestDeleteAccountError
            return
        }
        progressFlow.value = true
        analytics.requestDeleteAccount()
        repository.requestDeleteAccount(accessCallBackHolder, account, object : DeleteAccountRepository.Listener {
            override fun onSuccess(token: String?, codeLength: Int?, waitSeconds: Int?) {
                // A success that lacks a token, a code length or a wait time cannot build a
                // waiting state, so only the progress flag is cleared and state is left as it was;
                // an empty token counts as missing.
                if (token.isNullOrEmpty() || codeLength == null || waitSeconds == null) {
                    progressFlow.value = false
                    return
                }
                state.value = DeleteAccountState.WaitingConfirmCodeInSms(
                    token = token,
                    codeLength = codeLength,
                    waitingTime = waitSeconds
                )
                progressFlow.value = false
            }

            override fun onError(error: RequestError) {
                eventFlow.value = DeleteAccountEvent.ErrorOccurred(error.errorCode, error.name)
                progressFlow.value = false
            }
        })
    }

    /**
     * Works like makeDeleteCall, but requests the code by phone call, passes regTokenId through,
     * and moves state to WaitingConfirmCodeInCall.
     */
    override suspend fun requestMakeCall(accessCallBackHolder: AccessCallBackHolder, account: String, regTokenId: String) {
        if (!networkManager.isNetworkAvailable) {
            eventFlow.value = DeleteAccountEvent.MakeCallError
            return
        }

        progressFlow.value = true
        analytics.requestMakeCall()
        repository.requestMakeCall(accessCallBackHolder, account, regTokenId, object : DeleteAccountRepository.Listener {
            override fun onSuccess(token: String?, codeLength: Int?, waitSeconds: Int?) {
                if (token.isNullOrEmpty() || codeLength == null || waitSeconds == null) {
                    progressFlow.value = false
                    return
                }
                state.value = DeleteAccountState.WaitingConfirmCodeInCall(
                    token = token,
                    codeLength = codeLength,
                    waitingTime = waitSeconds
                )
                progressFlow.value = false
            }

            override fun onError(error: RequestError) {
                eventFlow.value = DeleteAccountEvent.ErrorOccurred(error.errorCode, error.name)
                progressFlow.value = false
            }
        })
    }

    /**
     * The repository takes account before regTokenId, the reverse of this method's parameter
     * order.
     */
    override suspend fun confirmDeleteAccount(
        accessCallBackHolder: AccessCallBackHolder,
        regTokenId: String,
        account: String,
        confirmCode: String
    ) {
        if (!networkManager.isNetworkAvailable) {
            eventFlow.value = DeleteAccountEvent.ConfirmDeleteAccountError
            return
        }

        progressFlow.value = true

        repository.confirmDeleteAccount(accessCallBackHolder, account, regTokenId, confirmCode, object : DeleteAccountRepository.Listener {
            // The success fields are unused here; AccountDeleted is emitted only from the logout
            // callback, carrying hasNextProfile.
            override fun onSuccess(token: String?, codeLength: Int?, waitSeconds: Int?) {
                // The account is gone on the server side, so log it out locally
                repository.logoutAccount(account) { _, hasNextProfile ->
                    eventFlow.value = DeleteAccountEvent.AccountDeleted(hasNextProfile)
                    analytics.confirmDeleteRequest()
                }
            }

            override fun onError(error: RequestError) {
                eventFlow.value = DeleteAccountEvent.ErrorOccurred(error.errorCode, error.name)
                // On ATTEMPTS_EXCEEDED, state returns to DefaultState; other errors leave the
                // waiting state in place so the code can be entered again.
                if (error.type == RequestError.Type.ATTEMPTS_EXCEEDED) {
                    state.value = DeleteAccountState.DefaultState
                }
                progressFlow.value = false
            }
        })
    }
}
