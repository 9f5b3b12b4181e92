package ru.pelraro.interactor

import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.DataManager
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.ui.fragments.adapter.ProfileWrapper

/**
 * Publishes the accounts as [ProfileWrapper]s (profile, first and last name from the account
 * manager, unread count) together with the active login. The list is reloaded on every refresh
 * and whenever an account logs in or out. A cancelled access request posts
 * [LoadAccountsInteractor.LoadingEvent.Cancelled].
 */
class LoadAccountsInteractorImpl(
    private val dataManager: DataManager,
    private val accessor: InteractorAccessor
) : Interactor(), LoadAccountsInteractor, DataManager.AccountsChangeListener {

    private val loadingChannel = createEventChannel<LoadAccountsInteractor.LoadingEvent>()

    private val accountsStateChannel = createDataChannel<LoadAccountsInteractor.AccountsState>()

    override fun onInit() {
        dataManager.addAccountsChangeListener(this)
        refreshAccounts()
    }

    override fun onDestroy() {
        dataManager.removeAccountsChangeListener(this)
    }

    override fun accountsChannel(): DataChannel<LoadAccountsInteractor.LoadingEvent> = loadingChannel

    override fun profileChannel(): DataChannel<LoadAccountsInteractor.AccountsState> = accountsStateChannel

    override fun refreshAccounts() {
        accessor.runWithAccess({
            loadingChannel.postValue(LoadAccountsInteractor.LoadingEvent.Cancelled)
            true
        }) {
            publishAccounts()
        }
    }

    override fun onAccountLoggedIn(profile: MailboxProfile) {
        refreshAccounts()
    }

    override fun onAccountLoggedOut(profile: MailboxProfile?) {
        refreshAccounts()
    }

    private fun publishAccounts() {
        // Nothing is posted while no account is active: the observers keep the last state.
        val activeLogin = dataManager.activeLogin ?: return
        val wrappers = dataManager.accounts.map { profile ->
            ProfileWrapper(profile, dataManager.getDisplayName(profile.login), dataManager.getAccountUnreadCount(profile.login))
        }
        accountsStateChannel.postValue(LoadAccountsInteractor.AccountsState(activeLogin, wrappers))
    }
}
