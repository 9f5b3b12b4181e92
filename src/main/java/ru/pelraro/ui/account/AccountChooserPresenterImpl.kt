/*
 * Bridges LoadAccountsInteractor and the chooser view. It subscribes to both interactor channels
 * on construction: a cancelled load closes the screen, and each profile state is cached and pushed
 * to the view. updateView replays that cache. selectAccount forwards a profile to the listener
 * only when its login differs from the tracked login.
 */
package ru.pelraro.ui.account

import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.interactor.LoadAccountsInteractor
import ru.pelraro.ui.AccountSelectionListener
import ru.pelraro.ui.fragments.adapter.ProfileWrapper

class AccountChooserPresenterImpl(
    private val view: AccountChooserPresenter.View,
    private val accountSelectionListener: AccountSelectionListener,
    interactorFactory: InteractorFactory
) : AccountChooserPresenter {

    private val interactor: LoadAccountsInteractor = interactorFactory.getLoadAccountsInteractor()

    private var activeLogin: String? = null
    private var accounts: List<MailboxProfile>? = null
    /**
     * Last login shown or selected; selectAccount uses it to suppress repeated selections.
     */
    private var login: String? = null

    init {
        // Only a Cancelled event has an effect here; every other loading event is ignored.
        interactor.accountsChannel().observe { accountEvent ->
            when (accountEvent) {
                is LoadAccountsInteractor.LoadingEvent.Cancelled -> view.closeScreen()
                else -> Unit
            }
        }
        interactor.profileChannel().observe { profileState ->
            login = profileState.currentProfile
            // Each profile state resets the tracked login to the current profile, so an earlier
            // selection can be forwarded again.
            activeLogin = profileState.currentProfile
            // The interactor hands out profile wrappers; the chooser lists their profiles.
            val profiles = profileState.accounts.filterIsInstance<ProfileWrapper>().mapNotNull { it.profile }
            accounts = profiles
            view.showAccounts(profiles, profileState.currentProfile)
        }
    }

    override fun reloadAccounts() {
        interactor.refreshAccounts()
    }

    /**
     * When nothing is cached yet, login is cleared so the next selection always reaches the
     * listener. Otherwise the cached list is shown again with the active login.
     */
    override fun updateView() {
        when (val activeLogin = activeLogin) {
            null -> {
                login = null
            }
            else -> {
                when (val accounts = accounts) {
                    null -> login = null
                    else -> {
                        login = activeLogin
                        view.showAccounts(accounts, this.activeLogin!!)
                    }
                }
            }
        }
    }

    override fun selectAccount(mailboxProfile: MailboxProfile) {
        // Example: with login "a", selecting a profile whose login is "a" does nothing. Selecting
        // "b" notifies the listener once, and later taps on "b" are ignored until a profile state
        // or updateView resets login.
        if (login != mailboxProfile.login) {
            login = mailboxProfile.login
            accountSelectionListener.onAccountClicked(mailboxProfile)
        }
    }
}
