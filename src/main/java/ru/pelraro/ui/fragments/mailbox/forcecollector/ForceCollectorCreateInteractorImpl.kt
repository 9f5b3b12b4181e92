/*
 * Consumes a one-shot account flag and, if the injected feature switch is on, emits Unit on the
 * event flow.
 */
package ru.pelraro.ui.fragments.mailbox.forcecollector

import android.accounts.Account
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.logic.content.DataManager
import ru.pelraro.march.viewmodel.MutableEventFlow
import javax.inject.Inject

class ForceCollectorCreateInteractorImpl @Inject constructor(
    private val dataManager: DataManager,
    private val accountManager: AccountManagerWrapper,
    private val newExternalAuthForceCollectorsEnabled: Boolean
) : ForceCollectorCreateInteractor {

    override val state: MutableEventFlow<Unit> = MutableEventFlow()

    override fun forceCreateCollectorIfNeeded() {
        val accountManager = accountManager
        val account = Account(dataManager.activeLogin, "com.my.mail")
        // A missing value or any text but "true" (in any case) reads as false; the flag is reset
        // before the switch is checked, so it is consumed even when no event is sent.
        if (accountManager.getUserData(account, "NEED_FORCE_CREATE_COLLECTOR").toBoolean()) {
            accountManager.setUserData(account, "NEED_FORCE_CREATE_COLLECTOR", "false")
            if (newExternalAuthForceCollectorsEnabled) {
                state.value = Unit
            }
        }
    }

}
