/*
 * Finds which stored accounts can act as a parent and switches the active account to one of them.
 * checkAccounts runs on the dispatcher and keeps accounts whose parental mode is OFF and that are
 * not the active login. It caches each one's profile and publishes the logins as ShowAccounts.
 * setActiveAccount reads that cache, so it only finds a profile for an email that an earlier
 * checkAccounts accepted.
 */
package ru.pelraro.ui.fragments.regtabs.parentchoice

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.child.ParentalMode
import ru.pelraro.logic.content.AuthAccess
import ru.pelraro.logic.content.DataManager
import ru.pelraro.util.analytics.interactor_analytics.InteractorAnalyticsProvider
import ru.pelraro.util.log.Log

class ParentChoiceInteractorImpl(
    private val dataManager: DataManager,
    private val analyticsProvider: InteractorAnalyticsProvider,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : ParentChoiceInteractor {

    /**
     * Counted once at construction, so later account changes do not update the figure sent to
     * analytics.
     */
    private val accountsCount = dataManager.accounts.count()
    /**
     * Maps login to profile; checkAccounts adds entries and nothing removes them.
     */
    private val profiles = mutableMapOf<String, MailboxProfile>()
    override val state: MutableStateFlow<ParentChoiceInteractor.State> =
        MutableStateFlow(ParentChoiceInteractor.State.EmptyState)

    override suspend fun checkAccounts() {
        withContext(dispatcher) {
            val accounts = dataManager.accounts
            val activeLogin = dataManager.activeLogin
            val potentialParents = mutableListOf<String>()
            // Example: accounts a (active), b (mode OFF) and c (mode not OFF) leave only b. If b's
            // mailbox context throws AuthAccessException, b is skipped, GET_ACCOUNT is reported,
            // and the loop goes on.
            accounts.forEach { account ->
                val login = account.login
                if (dataManager.getParentalMode(login) == ParentalMode.OFF && login != activeLogin) {
                    try {
                        val context = dataManager.getMailboxContextByLogin(login)
                        context.profile.let { profile ->
                            profiles[login] = profile
                            potentialParents.add(login)
                        }
                    } catch (e: AuthAccess.AuthAccessException) {
                        analyticsProvider.onAuthFailedOnParentChoice(AuthFailedError.GET_ACCOUNT.name)
                        log.d("Parent choice error: login = $login is logged out. $e")
                    }
                }
            }
            log.d("checkAccounts activeLogin = $activeLogin, , potentialParents = $potentialParents, accounts = $accounts")
            // With no candidates the state is left as it was, which is EmptyState on a first call.
            if (potentialParents.isNotEmpty()) {
                state.value = ParentChoiceInteractor.State.ShowAccounts(potentialParents)
            }
        }
    }

    override fun setActiveAccount(email: String) {
        val profile = profiles[email]
        try {
            dataManager.setAccount(profile)
            // The leading flag is left at its default value
            analyticsProvider.onChooseParentEmail(parentEmail = email, accountsCount = accountsCount)
        } catch (e: AuthAccess.AuthAccessException) {
            // A logged-out account is reported as SET_ACCOUNT and logged, and the exception is not
            // rethrown.
            analyticsProvider.onAuthFailedOnParentChoice(AuthFailedError.SET_ACCOUNT.name)
            log.d("Parent choice error. Cant set active account $email. User is logged out. $e")
        }
    }

    enum class AuthFailedError {
        SET_ACCOUNT, GET_ACCOUNT
    }

    companion object {
        private val log: Log = Log.getLog("ParentChoiceInteractorImpl")
    }
}
