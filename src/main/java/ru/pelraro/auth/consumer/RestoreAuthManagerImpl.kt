/*
 * Restarts authorization for an existing account. It reports the login's domain class to analytics
 * and runs the logout observers for that login. It then clears the stored password and asks the
 * account manager to update credentials. The asynchronous result comes back through
 * AccountManagerCallbackImpl, which turns it into AuthCallback notifications. startAuth runs these
 * steps in that order, and all of them happen before the update request is sent.
 */
package ru.pelraro.auth.consumer

import android.accounts.Account
import android.accounts.AccountManagerCallback
import android.accounts.AccountManagerFuture
import android.app.Activity
import android.os.Bundle
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.auth.Authenticator
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.AsserterLogoutObserver
import ru.pelraro.logic.content.AuthAccessProcessor
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.NotificationCleanerLogoutObserver
import ru.pelraro.logic.content.impl.UsedDomainsEvaluator
import javax.inject.Inject

class RestoreAuthManagerImpl @Inject constructor(
    private val accountManager: AccountManagerWrapper,
    private val dataManager: DataManager,
    private val analytics: MailAppAnalytics,
    private val configRepo: ConfigurationRepository
) : RestoreAuthManager {

    /**
     * A new list is built on each call and nothing is cached; the second observer is bound to the
     * given activity.
     */
    private fun createLogoutObservers(activity: Activity) = listOf<AuthAccessProcessor.LogoutObserver>(
        NotificationCleanerLogoutObserver(),
        AsserterLogoutObserver(activity))

    /**
     * This is an Activity extension so that startAuth can call it inside with(activity). The same
     * activity is also passed to each observer's onLogout.
     */
    private fun Activity.notifyLogoutObservers(login: String) {
        for (observer in createLogoutObservers(this)) {
            observer.onLogout(login, this)
        }
    }

    /**
     * The account names known to dataManager are cast unchecked to Set<String?>, the type
     * UsedDomainsEvaluator takes. The domain class that the evaluator derives for the login is
     * passed on to analytics.
     */
    private fun updateCredentialsAnalytics(login: String) {
        @Suppress("UNCHECKED_CAST")
        val domain = UsedDomainsEvaluator(dataManager.getAccountNames() as Set<String?>).classifyDomain(login)
        analytics.updateCredentialsAnalytics(domain)
    }

    override fun startAuth(activity: Activity, authInfo: AuthInfo, authCallback: AuthCallback) {
        with(activity) {
            updateCredentialsAnalytics(authInfo.login)
            notifyLogoutObservers(authInfo.login)

            val account = Account(authInfo.login, "com.my.mail")
            // The stored password is dropped so the account has to re-authenticate
            accountManager.clearPassword(account)

            // Inside apply, "this" is the Bundle. The suppression pattern from configuration is
            // written into this same options bundle through Authenticator's helper, next to the
            // auth type.
            val options = Bundle().apply {
                putString("mailru_accountType", authInfo.type)
                val patternToExcludeExistingOauth =
                    configRepo.getConfiguration().existingLoginSuppressedOauth
                Authenticator.OAuthSuppressSetterGetter(this).setSuppressOauthPattern(patternToExcludeExistingOauth)
            }
            val callback = AccountManagerCallbackImpl(authCallback)
            // The activity is passed on and the result goes to the callback; the last argument is
            // null.
            accountManager.updateCredentials(account, "ru.pelraro", options, activity, callback, null)
        }
    }

    /**
     * Maps outcomes to AuthCallback. An authenticator error calls notifyCanceled, an operation
     * error calls notifyCanceledAgain, and a received account calls notifySuccess. The login that
     * comes with a received account is ignored.
     */
    class AccountManagerCallbackImpl(
        private val authCallback: AuthCallback,
    ) : AccountManagerCallback<Bundle> {
        override fun run(future: AccountManagerFuture<Bundle>?) {
            // The handler is built from the future and is not stored anywhere after construction.
            object : AccountManagerCallbackHandler(future) {

                override fun onAuthenticatorError() = authCallback.notifyCanceled()

                override fun onOperationError() = authCallback.notifyCanceledAgain()

                override fun onAccountReceived(login: String) = authCallback.notifySuccess()
            }
        }
    }
}
