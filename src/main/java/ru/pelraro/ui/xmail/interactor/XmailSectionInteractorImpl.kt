/*
 * Decides whether the migration section is visible and what its button does, based on the active
 * login, a feature check and an account-manager flag. `create` registers this object with
 * `DataManager`, so context changes and user-data refreshes both go through `refreshInfo`, which
 * publishes a `State`. `destroy` must unregister it. `requestAction` reads the latest `State` to
 * choose between `Migrate` and `OpenLogin`, so it relies on `refreshInfo` having run first.
 */
package ru.pelraro.ui.xmail.interactor

import android.accounts.Account
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.auth.util.DomainUtils
import ru.pelraro.data.cmd.server.GetUserDataResult
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.march.viewmodel.MutableEventFlow
import ru.pelraro.util.log.Log
import ru.pelraro.ui.xmail.interactor.XmailSectionInteractor.Action
import ru.pelraro.ui.xmail.interactor.XmailSectionInteractor.State

class XmailSectionInteractorImpl(
    private val dataManager: DataManager,
    private val accountManager: AccountManagerWrapper,
    private val analytics: MailAppAnalytics
) : XmailSectionInteractor, DataManager.ContextChangedListener, DataManager.UserDataListener {

    companion object {
        private val log = Log.getLog("XmailSectionInteractorImpl")
    }

    /**
     * Recomputed from the current active login on every read; it is null when no login is active,
     * and that null is passed as-is to `OpenLogin`.
     */
    private val domain: String? get() = dataManager.activeLogin?.let { DomainUtils.replaceGmailDomain(it) }
    private val stateFlow = MutableEventFlow<State>()
    private val actionFlow = MutableEventFlow<Action>()

    override fun create() {
        dataManager.addContextChangedListener(this)
        dataManager.addUserDataListener(this)
    }

    /**
     * A null context is ignored, so the previously published `State` stays in place.
     */
    override fun onContextChanged(context: MailboxContext?) {
        context?.let { refreshInfo(it.profile) }
    }

    /**
     * The profile argument is not read; the decision uses only `DataManager`'s active login.
     */
    override fun refreshInfo(profile: MailboxProfile?) {
        val appContext = dataManager.applicationContext
        val activeAccount = dataManager.activeLogin
        log.d("refreshInfo for $activeAccount")
        if (!activeAccount.isNullOrEmpty()
            && dataManager.isFeatureSupported(activeAccount, MailFeature.XMAIL_MIGRATION, appContext)
        ) {
            val account = Account(activeAccount, "com.my.mail")
            // A missing flag, or any value other than "true" in any letter case, counts as false,
            // so migration stays offered.
            val hasMigrant = accountManager.getUserData(account, "account_has_migrant")?.toBoolean() ?: false
            val canMigrate = hasMigrant.not()
            log.d("refreshInfo canMigrate = $canMigrate")
            state.value = State.Active(canMigrate)
        } else {
            log.d("refreshInfo State.Empty")
            state.value = State.Empty
        }
    }

    override fun onUserDataRefreshed(profile: MailboxProfile, data: GetUserDataResult) {
        refreshInfo(profile)
    }

    override fun requestAction() {
        val state = state.value
        log.d("requestAction: currentState = $state")
        // Anything other than `Active` with `canMigrate` true, including `Empty`, leads to the
        // login action.
        action.value = if (state is State.Active && state.canMigrate) {
            analytics.onMigrationMenuItemClicked("migrate")
            Action.Migrate
        } else {
            analytics.onMigrationMenuItemClicked("enter")
            Action.OpenLogin(domain)
        }
    }

    override fun requestHelp() {
        action.value = Action.ClickHelp
    }

    override fun destroy() {
        dataManager.removeContextChangedListener(this)
        dataManager.removeUserDataListener(this)
    }

    override val state: MutableEventFlow<State>
        get() = stateFlow

    override val action: MutableEventFlow<Action>
        get() = actionFlow
}
