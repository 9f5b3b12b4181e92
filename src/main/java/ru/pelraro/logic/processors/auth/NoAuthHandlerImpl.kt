/*
 * Decides how to recover when a request reports missing authorization. handleNoAuth invalidates
 * the rejected token and checks the account's auth state. A valid state goes to TokenRefresher,
 * whose result maps to an AuthResult. An existing account, or a refresher InvalidLogin, goes to
 * handleInvalidLogin, which reports analytics, may reset the active mailbox context and asks
 * ManualAuthResolver to add an account or to re-enter credentials.
 */
package ru.pelraro.logic.processors.auth

import android.accounts.Account
import android.content.Context
import android.os.Bundle
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.auth.Authenticator
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.data.entities.switchTransport
import ru.pelraro.logic.content.AsserterLogoutObserver
import ru.pelraro.logic.content.AuthAccessProcessor
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.NotificationCleanerLogoutObserver
import ru.pelraro.logic.content.impl.UsedDomainsEvaluator
import ru.pelraro.logic.processors.auth.TokenRefresher.Result
import ru.pelraro.network.NoAuthInfo
import ru.pelraro.serverapi.Analytics
import ru.pelraro.serverapi.CommandAuthManager

class NoAuthHandlerImpl(
    private val context: Context,
    private val dataManager: DataManager,
    private val accountManager: AccountManagerWrapper,
    private val configurationRepository: ConfigurationRepository,
    private val manualAuthResolver: ManualAuthResolver,
    private val analytics: Analytics,
    private val mailAnalytics: MailAppAnalytics,
    private val authManager: CommandAuthManager,
    private val tokenRefresher: TokenRefresher
) : NoAuthHandler {

    private fun getLogoutObservers(): Collection<AuthAccessProcessor.LogoutObserver> = listOf(
        NotificationCleanerLogoutObserver(),
        AsserterLogoutObserver(context)
    )

    /**
     * The observers are built anew on every call, so each logout notifies a fresh notification
     * cleaner and a fresh asserter observer.
     */
    private fun notifyLogout(login: String) = getLogoutObservers().forEach {
        it.onLogout(login, context)
    }

    override suspend fun handleNoAuth(
        noAuthInfo: NoAuthInfo,
        notifyFailure: Boolean,
        authStatusType: String
    ): AuthResult {
        authManager.invalidateToken(noAuthInfo.authToken)
        val authState = authManager.getAuthState(noAuthInfo.login)
        // Validity is checked before existence. An account that is neither valid nor existing
        // returns ERROR without opening any dialog.
        return when {
            authState.isValid -> refreshToken(noAuthInfo, notifyFailure, authStatusType)
            authState.isAccountExists -> handleInvalidLogin(noAuthInfo.login, authStatusType)
            else -> AuthResult.ERROR
        }
    }

    private suspend fun refreshToken(
        noAuthInfo: NoAuthInfo,
        notifyFailure: Boolean,
        authStatusType: String
    ): AuthResult = when (tokenRefresher.refresh(noAuthInfo, notifyFailure)) {
        Result.Success -> {
            authManager.setBrowserCookies()
            AuthResult.SUCCESS
        }
        is Result.InvalidLogin -> {
            // The error is tagged "Resolver" before it joins the same invalid-login path that
            // handleNoAuth uses for an existing account.
            analytics.authCommandError("Resolver")
            handleInvalidLogin(noAuthInfo.login, authStatusType)
        }
        // A plain error and a cancelled auth both map to ERROR; only RetryLimitExceeded gives
        // CONNECTION_ERROR.
        Result.Error -> AuthResult.ERROR
        Result.AuthCancelled -> AuthResult.ERROR
        Result.RetryLimitExceeded -> AuthResult.CONNECTION_ERROR
        // The stored profile is saved only when it exists and switchTransport returns a new
        // profile. The result is ERROR in every case.
        Result.SwitchToImap -> {
            val accountManagerWrapper = Authenticator.getAccountManagerWrapper(dataManager.applicationContext)
            val mailboxProfile = dataManager.getAccount(noAuthInfo.login)
            if (mailboxProfile != null) {
                mailboxProfile.switchTransport(MailboxProfile.TransportType.IMAP, accountManagerWrapper)?.let {
                    dataManager.setAccount(it)
                }
            }
            AuthResult.ERROR
        }
    }

    /**
     * The event is sent only when the evaluator yields a domain; the transport name is null when
     * there is no profile.
     */
    private fun reportAuthError(mailboxProfile: MailboxProfile?, authStatusType: String) {
        val evaluator = UsedDomainsEvaluator(dataManager.getAccountNames() as Collection<String?>)
        val accountDomain = evaluator.evaluate(mailboxProfile)
        val transportType = mailboxProfile?.transportType?.name
        if (accountDomain != null) {
            mailAnalytics.onAuthCommandCompletedError(authStatusType, accountDomain, transportType)
        }
    }

    private fun reportCredentialsUpdate(profile: MailboxProfile) {
        val evaluator = UsedDomainsEvaluator(dataManager.getAccountNames() as Collection<String?>)
        val accountDomain = evaluator.evaluate(profile)
        // A null value means the evaluator aborted (no login), so nothing is sent.
        if (accountDomain != null) {
            mailAnalytics.updateCredentialsAnalytics(accountDomain)
        }
    }

    /**
     * Reports the update and notifies logout observers, then clears the stored password. It then
     * opens the credential dialog with options that carry the profile type and the configured
     * OAuth suppress pattern for existing logins.
     */
    private suspend fun reauthorizeProfile(mailboxProfile: MailboxProfile): AuthResult {
        reportCredentialsUpdate(mailboxProfile)
        notifyLogout(mailboxProfile.login)
        val account = Account(mailboxProfile.login, "com.my.mail")
        accountManager.clearPassword(account)
        val options = Bundle()
        options.putString("mailru_accountType", mailboxProfile.type.toString())
        Authenticator.OAuthSuppressSetterGetter(options)
            .setSuppressOauthPattern(configurationRepository.getConfiguration().existingLoginSuppressedOauth)
        return manualAuthResolver.resolveCredentials(account, "ru.pelraro", options)
    }

    override suspend fun handleInvalidLogin(
        login: String,
        authStatusType: String
    ): AuthResult {
        val authenticatedProfile = dataManager.getAccount(login)
        val mailboxContext = dataManager.mailboxContext
        val mailboxProfile = mailboxContext.profile
        // The error is reported for the active mailbox profile, which may belong to a different
        // login than the one passed in.
        reportAuthError(mailboxProfile, authStatusType)
        // Resets only when the active profile has the same login as the stored one. For example, a
        // stored "a" while "b" is active leaves b's context untouched.
        if (mailboxProfile != null && authenticatedProfile != null && authenticatedProfile.login == mailboxProfile.login) {
            mailboxContext.reset()
        }
        // With no stored profile for the login the add-account dialog opens; otherwise the
        // existing profile is reauthorized.
        return if (authenticatedProfile == null) {
            manualAuthResolver.addAccount()
        } else {
            reauthorizeProfile(authenticatedProfile)
        }
    }
}
