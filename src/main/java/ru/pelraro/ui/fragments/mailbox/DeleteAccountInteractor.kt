package ru.pelraro.ui.fragments.mailbox

import kotlinx.coroutines.flow.MutableStateFlow
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.march.viewmodel.MutableEventFlow

/**
 * The suspend calls return Unit, so callers observe outcomes only through the exposed flows.
 */
interface DeleteAccountInteractor {

    val state: MutableStateFlow<*>

    val stateFlow: MutableStateFlow<*>

    val eventFlow: MutableEventFlow

    /**
     * regTokenId comes before account here but after it in requestDeleteAccount. Pass them by
     * name.
     */
    suspend fun confirmDeleteAccount(
        accessCallBackHolder: AccessCallBackHolder,
        regTokenId: String,
        account: String,
        confirmCode: String
    )

    suspend fun requestDeleteAccount(
        accessCallBackHolder: AccessCallBackHolder,
        account: String,
        regTokenId: String
    )

    suspend fun makeDeleteCall(accessCallBackHolder: AccessCallBackHolder, account: String)
}
