/*
 * Declares the server calls behind account deletion (SMS code, call code, confirmation) and a
 * local logout; each delivers its result through a Listener rather than a return value.
 */
package ru.pelraro.ui.fragments.mailbox

import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.RequestError

interface DeleteAccountRepository {

    suspend fun requestDeleteAccount(
        accessCallBackHolder: AccessCallBackHolder,
        account: String,
        callback: Listener
    )

    suspend fun requestMakeCall(
        accessCallBackHolder: AccessCallBackHolder,
        account: String,
        regTokenId: String,
        callback: Listener
    )

    suspend fun confirmDeleteAccount(
        accessCallBackHolder: AccessCallBackHolder,
        account: String,
        regTokenId: String,
        code: String,
        callback: Listener
    )

    fun logoutAccount(account: String, listener: DataManager.LogoutLastAccountListener)

    interface Listener {
        // Every field defaults to null; the interactor treats a missing field as an incomplete
        // code request but ignores the fields on confirmation.
        fun onSuccess(
            token: String? = null,
            codeLength: Int? = null,
            waitSeconds: Int? = null
        )

        fun onError(error: RequestError)
    }
}
