/*
 * Drives account selection for an SDK authorization request and ends it by handing the view a
 * result code, plus an auth code on success. onTokenReceived starts an active-accounts lookup, and
 * ValidationObserver turns its outcome into onAccountsLoaded, onSdkAuthFailed or onSdkAuthStarted
 * calls back on this presenter. onAccountsLoaded picks the account or asks the view to, and
 * selectAccount then runs either a silent code exchange or the cookie-checked web OAuth flow. The
 * internalClient flag set in onAccountsLoaded decides that route, so it is still false if
 * selectAccount runs before accounts load. onDetach drops the view and unhooks the validation
 * observer, so later results reach nobody.
 */
package ru.pelraro.ui.auth

import android.accounts.Account
import android.app.Activity
import android.content.Context
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.auth.AccountsForSdkAuthProvider
import ru.pelraro.auth.AuthenticatorConfig
import ru.pelraro.auth.GetActiveAccounts
import ru.pelraro.auth.SdkAuthListener
import ru.pelraro.auth.SdkAuthPresenter
import ru.pelraro.auth.sdk.MailRuSdkServiceActivity
import ru.pelraro.auth.sdk.OAuthParams
import ru.pelraro.logic.auth.GetAuthCodeByAccessTokenCommand
import ru.pelraro.logic.auth.GetClientAuthCodeByAccessTokenCommand
import ru.pelraro.logic.navigation.CookieSanitizeManagerImpl
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.serverapi.AuthorizedCommandImpl
import ru.pelraro.serverapi.CookieSanitizeManager
import ru.pelraro.util.config.MigrateToPostUtils
import ru.pelraro.util.log.Log
import ru.pelraro.utils.Locator

/**
 * View is a nullable var because onDetach clears it, which is why every view call below goes
 * through a safe call.
 */
class MailSdkAuthPresenter(private val oAuthParams: OAuthParams, private val specificAccount: String?, private var view: SdkAuthPresenter.View?, private val context: Context) : SdkAuthPresenter, SdkAuthListener {
    /**
     * Set from the lookup result in onAccountsLoaded; together with the OAuth config it makes
     * selectAccount take the silent code path.
     */
    private var internalClient = false
    private val requestArbiter: RequestArbiter
    /**
     * Kept so onDetach can clear its listener; each onTokenReceived call replaces it with a new
     * observer.
     */
    private var validationObserver: ValidationObserver? = null
    /**
     * A RuntimeException while setting up the cookie check is logged and shown as the empty state.
     * The analytics event is sent right after the check is registered, not from its callback.
     */
    private fun defaultOAuthFlow(account: Account) {
        try {
            val cookieSanitizeManager: CookieSanitizeManager = CookieSanitizeManagerImpl.getManager(context)
            val login: String = account.name
            // Runs after the account's cookies have been checked for the auth URL
            cookieSanitizeManager.checkCookies(login, oAuthParams.authUrl) {
                cookieSanitizeManager.clearCookies(account.name)
                view?.hideProgress()
                view?.showAccount(account)
            }
            MailAppDependencies.analytics(context).mrsdkAuthOAuthWebview()
        } catch (ex: RuntimeException) {
            log.e("Web view init error on default OAuth flow", ex)
            view?.showEmptyState()
        }
    }

    private fun startSilentCodeFlow(login: String) {
        val params = GetAuthCodeByAccessTokenCommand.Params(oAuthParams.clientId, login, oAuthParams.isUseCodeChallenge)
        // The command is wrapped as an authorized request for this login and run through the
        // shared arbiter; AuthCodeExchangeObserver handles the outcome.
        val command = AuthorizedCommandImpl.createRequest(context, login, null, GetClientAuthCodeByAccessTokenCommand(context, params, MigrateToPostUtils.isMigrateToPost12181Enabled(context))).execute(requestArbiter)
        command.observe(Schedulers.mainThread(), AuthCodeExchangeObserver())
        MailAppDependencies.analytics(context).mrsdkAuthSilentCode()
    }

    override fun onTokenReceived(incomingClientPackage: String) {
        view?.showProgress()
        validationObserver = ValidationObserver(this)
        val getActiveAccounts = GetActiveAccounts(context, incomingClientPackage, oAuthParams)
        // The observer holds this presenter as its listener, so lookup results come back through
        // the SdkAuthListener methods.
        getActiveAccounts.execute(requestArbiter).observe(Schedulers.mainThread(), validationObserver!!)
    }

    override fun onSdkAuthStarted() {
        view?.showError()
    }

    override fun onAccountsLoaded(accs: List<Account>, isInternalClient: Boolean) {
        internalClient = isInternalClient
        log.i("MailRuAuthSDK", "get suitable accounts for login  $accs")
        val accountsForSdkAuthProvider = AccountsForSdkAuthProvider(context)
        // A valid specificAccount wins over the loaded list: it is wrapped with account type
        // "ru.pelraro" and selected, and accs is ignored.
        if (accountsForSdkAuthProvider.isValidAccountName(specificAccount)) {
            selectAccount(Account(specificAccount, "ru.pelraro"))
            return
        }
        // One account is selected at once, two or more are listed for the user, and zero leads to
        // showAccount(null).
        if (accs.size == 1) {
            selectAccount(accs[0])
        } else if (accs.size > 1) {
            view?.hideProgress()
            view?.showAccounts(accs)
        } else {
            view?.hideProgress()
            view?.showAccount(null)
        }
    }

    override fun onSdkAuthFailed() {
        view?.showError()
    }

    override fun selectAccount(account: Account) {
        // Both conditions are needed: with OAuth enabled but an external client, the web flow
        // still runs.
        if (AuthenticatorConfig.getInstance().isOAuthEnabled() && internalClient) {
            view?.showProgress()
            startSilentCodeFlow(account.name)
        } else {
            defaultOAuthFlow(account)
        }
    }

    override fun onDetach() {
        view = null
        // Clearing the listener stops a lookup that finishes after detach from calling back into
        // this presenter.
        if (validationObserver != null) {
            validationObserver!!.clearListener()
        }
    }

    /**
     * Maps the code-exchange outcome to activity results: OK with data gives RESULT_OK, while
     * cancel gives RESULT_CANCELED and any other status or error gives RESULT_FIRST_USER.
     */
    private inner class AuthCodeExchangeObserver : ObservableFuture.Observer<Any?> {
        override fun onCancelled() {
            view?.finishWithResult(Activity.RESULT_CANCELED, null)
        }

        override fun onDone(result: Any?) {
            view?.hideProgress()
            if (result is CommandStatus.OK<*>) {
                // If the data is not a ClientResult, r is null and the result intent is built with
                // a null code and verifier.
                val r = result.data as? GetAuthCodeByAccessTokenCommand.Result.ClientResult
                view?.finishWithResult(Activity.RESULT_OK, MailRuSdkServiceActivity.createResultIntent(r?.authCode, r?.codeVerifier))
            } else {
                view?.finishWithResult(Activity.RESULT_FIRST_USER, null)
            }
        }

        override fun onError(exception: Exception) {
            view?.finishWithResult(Activity.RESULT_FIRST_USER, null)
        }

    }

    /**
     * Holds its listener in a nullable field so clearListener can cut the link; every callback
     * first checks that it is still set.
     */
    private class ValidationObserver(private var listener: SdkAuthListener?) : ObservableFuture.Observer<GetActiveAccounts.Result?> {
        private fun hasListener(): Boolean {
            return listener != null
        }

        fun clearListener() {
            listener = null
        }

        /**
         * Errors and cancellations both go to onSdkAuthStarted, which shows the error view.
         */
        override fun onError(ex: Exception) {
            if (hasListener()) {
                listener!!.onSdkAuthStarted()
            }
        }

        override fun onDone(result: GetActiveAccounts.Result?) {
            // A null result is ignored without any callback; any status other than the three
            // handled ones throws IllegalStateException.
            if (hasListener() && result != null) {
                when (result.status) {
                    GetActiveAccounts.Result.Status.INTERNAL -> listener!!.onAccountsLoaded(result.accounts, true)
                    GetActiveAccounts.Result.Status.NOT_INTERNAL -> listener!!.onAccountsLoaded(result.accounts, false)
                    GetActiveAccounts.Result.Status.UNKNOWN_CLIENT -> listener!!.onSdkAuthFailed()
                    else -> throw IllegalStateException()
                }
            }
        }

        override fun onCancelled() {
            if (hasListener()) {
                listener!!.onSdkAuthStarted()
            }
        }

    }

    companion object {
        private val log = Log.getLog("MailSdkAuthPresenter")
    }

    init {
        // Both the account lookup and the code exchange run through this arbiter.
        requestArbiter = Locator.locate(context, RequestArbiter::class.java)
    }
}
