/*
 * Publishes the current account's login and first and last names to a data channel when the
 * mailbox context changes or when a refresh is requested. onInit registers a listener with
 * DataManager and onDestroy removes that same listener instance, so the two calls belong together.
 * The listener path and refreshAccount both go through publishAccountInfo. publishAccountInfo
 * reads the names from the account's user data and posts one AccountInfo.
 */
package ru.pelraro.interactor

import android.accounts.Account

import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor

class CurrentAccountStateInteractorImpl(
    private val dataManager: DataManager,
    private val accountManager: AccountManagerWrapper
) : CurrentAccountStateInteractor, Interactor() {

    private val accountInfoChannel = createDataChannel<CurrentAccountStateInteractor.AccountInfo>()

    /**
     * Kept in a field so that the exact instance added in onInit is the one removed in onDestroy.
     */
    private val contextChangedListener = DataManager.ContextChangedListener(::onMailboxContextChanged)

    public override fun onInit() {
        dataManager.addContextChangedListener(contextChangedListener)
    }

    public override fun onDestroy() {
        dataManager.removeContextChangedListener(contextChangedListener)
    }

    private fun onMailboxContextChanged(mailboxContext: MailboxContext) {
        publishAccountInfo(mailboxContext)
    }

    private fun publishAccountInfo(mailboxContext: MailboxContext) {
        // If the context has no profile or the profile has no login, nothing is posted.
        val loginName = mailboxContext.profile?.login ?: return
        // The account is built from the login and a fixed type string, and both name lookups are
        // keyed on it.
        val account = Account(loginName, "com.my.mail")
        val firstName =
            accountManager.getUserData(account, "account_key_first_name")
        val lastName =
            accountManager.getUserData(account, "account_key_last_name")

        getStateChannel().postValue(
            CurrentAccountStateInteractor.AccountInfo(
                login = loginName,
                firstName = firstName,
                lastName = lastName
            )
        )
    }

    public override fun refreshAccount() {
        publishAccountInfo(dataManager.getMailboxContext())
    }

    public override fun getStateChannel(): DataChannel<CurrentAccountStateInteractor.AccountInfo> {
        return accountInfoChannel
    }
}
