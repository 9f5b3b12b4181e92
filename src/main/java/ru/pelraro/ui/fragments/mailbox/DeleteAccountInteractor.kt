package ru.pelraro.ui.fragments.mailbox

import kotlinx.coroutines.flow.MutableStateFlow
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.march.viewmodel.MutableEventFlow

/**
 * The suspend calls return Unit, so callers observe outcomes only through the exposed flows.
 */
interface DeleteAccountInteractor {

    val state: MutableStateFlow<DeleteAccountState>

    /**
     * True while a request is running.
     */
    val progressFlow: MutableStateFlow<Boolean>

    val eventFlow: MutableEventFlow<DeleteAccountEvent>

    /**
     * regTokenId comes before account here but after it in requestMakeCall. Pass them by name.
     */
    suspend fun confirmDeleteAccount(
        accessCallBackHolder: AccessCallBackHolder,
        regTokenId: String,
        account: String,
        confirmCode: String
    )

    suspend fun requestMakeCall(
        accessCallBackHolder: AccessCallBackHolder,
        account: String,
        regTokenId: String
    )

    suspend fun makeDeleteCall(accessCallBackHolder: AccessCallBackHolder, account: String)
}
