/*
 * One-shot outcomes of the delete-account flow, as emitted on DeleteAccountInteractor.eventFlow.
 * Only AccountDeleted and ErrorOccurred carry data.
 */
package ru.pelraro.ui.fragments.mailbox

sealed class DeleteAccountEvent {

    object ConfirmDeleteAccountError : DeleteAccountEvent()

    data class AccountDeleted(
        val hasNextProfile: Boolean
    ) : DeleteAccountEvent()

    data class ErrorOccurred(
        val errorMessageResourceId: Int,
        val errorName: String
    ) : DeleteAccountEvent()

    object MakeCallError : DeleteAccountEvent()
    object RequestDeleteAccountError : DeleteAccountEvent()
}
