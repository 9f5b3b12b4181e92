/*
 * States of the delete-account screen: default, waiting for a code sent by SMS or call (with
 * token, code length and wait time), SMS not received, and a suggestion to contact support.
 */
package ru.pelraro.ui.fragments.mailbox

sealed class DeleteAccountState {
    object DefaultState : DeleteAccountState()

    data class WaitingConfirmCodeInSms(
        val token: String,
        val codeLength: Int,
        val waitingTime: Int
    ) : DeleteAccountState()

    data class WaitingConfirmCodeInCall(
        val token: String,
        val codeLength: Int,
        val waitingTime: Int
    ) : DeleteAccountState()

    object SmsNotReceivedState : DeleteAccountState()

    object SuggestContactSupportState : DeleteAccountState()
}
