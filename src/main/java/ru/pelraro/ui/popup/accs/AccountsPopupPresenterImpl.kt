/*
 * Reads accounts from the load interactor's profile channel and the active login from the data
 * manager. isDismissAllowed opens the popup when the config allows it, and onViewReady refreshes
 * and reopens it after a restore. While the popup is open, profile emissions refresh the list
 * until an account is picked, and a Cancelled loading event closes it. Analytics records show,
 * click, update and cancel events.
 */
package ru.pelraro.ui.popup.accs

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.Configuration
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.interactor.LoadAccountsInteractor
import ru.pelraro.logic.content.DataManager
import ru.pelraro.ui.AccountSelectionListener
import ru.pelraro.ui.fragments.adapter.ProfileWrapper
import ru.pelraro.ui.popup.PopupContract

class AccountsPopupPresenterImpl(
    interactorFactory: InteractorFactory,
    private val view: AccountsPopupPresenter.View,
    private val dataManager: DataManager,
    private val accountSelectionListener: AccountSelectionListener,
    private val accountsPopupConfig: Configuration.AccountPopupConfig,
    private val analytics: MailAppAnalytics
) : AccountsPopupPresenter {

    private val interactor = interactorFactory.getLoadAccountsInteractor()
    // Set once an account is picked, so later updates no longer refresh the closing popup
    private var accountSelected = false
    private val accounts: List<ProfileWrapper>
        get() = interactor.profileChannel().getValue()?.accounts?.filterIsInstance<ProfileWrapper>() ?: ArrayList()

    init {
        interactor.accountsChannel().observe {
            // Only Cancelled closes the popup; other loading events are ignored.
            when (it) {
                is LoadAccountsInteractor.LoadingEvent.Cancelled -> {
                    view.dismissAnimated(true)
                }
            }
        }

        interactor.profileChannel().observe {
            // Skips emissions while hidden or after a pick, so a closing popup is not redrawn.
            if (view.isPopupShowing() && !accountSelected) {
                view.updateAccounts(it.accounts.filterIsInstance<ProfileWrapper>(), it.currentProfile, false)
                trackAccountsUpdated()
            }
        }
    }

    private fun trackAccountClicked(position: Int, hasUnread: Boolean) {
        analytics.accountsPopupAccountClicked(position, hasUnread)
    }

    private fun trackAccountsUpdated() {
        analytics.accountsPopupAccountsUpdated()
    }

    private fun trackAccountsShown(accountsCount: Int, hasUnread: Boolean) {
        analytics.accountsPopupView(accountsCount, hasUnread)
    }

    override fun isDismissAllowed(): Boolean {
        // A local copy keeps the shown list and the counted size identical.
        val accounts = accounts
        val currentActiveLoginMacro = dataManager.activeLogin
        // With accountsCount 2, three accounts and an active login, the popup shows; with one
        // account it returns false and nothing is shown or tracked.
        return if (accountsPopupConfig.isEnabled && accounts.size >= accountsPopupConfig.accountsCount
            && currentActiveLoginMacro != null) {

            view.showAccounts(accounts, currentActiveLoginMacro, true)
            trackAccountsShown(accounts.size, hasUnread = accounts.any { it.unreadCounter > 0 })
            true

        } else {
            false
        }
    }

    override fun selectAccount(account: MailboxProfile?) {
        // The flag is set before dismissing so profile updates stop at once.
        accountSelected = true
        view.dismissAnimated(true)
        val accounts = accounts
        // A null or unknown account gives -1, getOrNull returns null and no click is tracked, but
        // the listener is still told.
        val index = accounts.indexOfFirst { it.login == account?.login }
        val profile = accounts.getOrNull(index)
        if (profile != null) {
            trackAccountClicked(index, profile.unreadCounter > 0)
        }
        accountSelectionListener.onAccountClicked(account)
    }

    override fun onCancel(way: PopupContract.CancelWay) {
        analytics.accountsPopupCancelled(way.toString())
    }

    override fun onViewReady(showingRequired: Boolean) {
        // The list passed below is what the channel holds now; refreshed data reaches an open
        // popup through the profile observer.
        interactor.refreshAccounts()
        val activeLogin = dataManager.activeLogin
        // showingRequired comes from the saved flag; the restored popup opens without animation.
        if (showingRequired && activeLogin != null) {
            view.showAccounts(accounts, activeLogin, false)
        }
    }
}
