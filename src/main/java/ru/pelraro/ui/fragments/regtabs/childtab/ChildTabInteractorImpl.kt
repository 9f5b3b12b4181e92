/*
 * Works out which child-registration state to show from the accounts on the device and publishes
 * it through state. checkCurrentState runs on the injected dispatcher, which is IO by default. It
 * collects other synced accounts whose parental mode is OFF as potential parents. It then emits
 * ParentState for the active login if that login is itself OFF, and NoParentState otherwise. Each
 * path sends an analytics event, and the first ParentState also sends a choose-parent event, which
 * isFirstCheck tracks.
 */
package ru.pelraro.ui.fragments.regtabs.childtab

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.child.ParentalMode
import ru.pelraro.logic.content.DataManager
import ru.pelraro.util.analytics.interactor_analytics.InteractorAnalyticsProvider
import ru.pelraro.util.log.Log

internal class ChildTabInteractorImpl(
    private val dataManager: DataManager,
    private val analyticsProvider: InteractorAnalyticsProvider,
    private val coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : ChildTabInteractor {

    /**
     * The state starts as NoParentState(false) until the first check replaces it.
     */
    override val state = MutableStateFlow<ChildTabInteractor.ChildRegState>(
        ChildTabInteractor.ChildRegState.NoParentState(false)
    )

    /**
     * This is cleared the first time updateParentState runs, so onChooseParentEmail fires once per
     * instance.
     */
    private var isFirstCheck: Boolean = true

    override suspend fun checkCurrentState() = withContext(coroutineDispatcher)  {
        val accounts = dataManager.accounts
        val activeLogin = dataManager.activeLogin
        val potentialParents = findPotentialParents(activeLogin, accounts)
        val currentAccountParentalMode: ParentalMode = dataManager.getParentalMode(activeLogin)
        log.d("checkCurrentState. potentialParents = $potentialParents, activeLogin = $activeLogin,current account parental mode = $currentAccountParentalMode")
        when {
            // Example: if the active login "a" has parental mode OFF and one other synced OFF
            // account exists, the result is ParentState("a", true). A null active login or any
            // other mode leads to NoParentState.
            activeLogin != null && currentAccountParentalMode == ParentalMode.OFF -> {
                updateParentState(activeLogin, accounts, potentialParents)
            }
            else -> {
                updateNoParentState(potentialParents)
            }
        }
    }

    /**
     * Example: with accounts a (OFF, sync on), b (OFF, sync off) and c (other mode), an active
     * login of c gives [a], while an active login of a gives an empty list.
     */
    private fun findPotentialParents(activeLogin: String?, allEmails: List<MailboxProfile>): List<String> {
        val potentialParents = ArrayList<String>()
        for (profile in allEmails) {
            val login = profile.login
            val parentalMode = dataManager.getParentalMode(login)
            val isParent = parentalMode == ParentalMode.OFF
            val isSyncEnabled = dataManager.isSyncAllowed(login)
            // The active login is excluded so that an account is never offered as its own parent.
            if (isParent && login != activeLogin && isSyncEnabled) {
                potentialParents.add(login)
            }
        }
        return potentialParents
    }

    private fun updateNoParentState(potentialParentsEmails: List<String>) {
        analyticsProvider.onChildNoParentStateShow()
        state.value = ChildTabInteractor.ChildRegState.NoParentState(potentialParentsEmails.isNotEmpty())
    }

    private fun updateParentState(
        activeLogin: String,
        allAccounts: List<MailboxProfile>,
        potentialParentsEmails: List<String>
    ) {
        analyticsProvider.onChildRegStateShow(isFirstCheck)
        if(isFirstCheck) {
            analyticsProvider.onChooseParentEmail(true, activeLogin, allAccounts.size)
            isFirstCheck = false
        }
        state.value = ChildTabInteractor.ChildRegState.ParentState(activeLogin, potentialParentsEmails.isNotEmpty())
    }

    companion object {
        private val log = Log.getLog("ChildTabInteractorImpl")
    }
}
