/*
 * Presents the accounts known to the shared DataManager as HostAccountInfo values for the
 * AuthManager interface. Each query or change event turns a login into a HostAccountInfo by
 * reading per-account fields through AccountManagerWrapper. An inner listener registered at
 * construction turns DataManager account-list, context and user-data events into
 * AccountsStateListener callbacks, sent to every listener in a copy-on-write set. Auth failures
 * from the provider go to whichever AuthFailureHandler is set at that moment, and are only logged
 * when none is.
 */
package ru.pelraro.portal.kit.auth

import android.accounts.Account
import android.content.Context
import android.text.TextUtils
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.CopyOnWriteArraySet
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.auth.AccountType
import ru.pelraro.data.cmd.server.GetUserDataResult
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.kit.auth.AuthManager
import ru.pelraro.kit.auth.AuthProvider
import ru.pelraro.kit.auth.account.Birthdate
import ru.pelraro.kit.auth.account.Gender
import ru.pelraro.kit.auth.account.HostAccountInfo
import ru.pelraro.logic.auth.AccountManagerFallback
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.util.log.Log

/**
 * The init block registers one AccountsChangeListener with the DataManager, and nothing in this
 * class unregisters it, so each instance keeps receiving events for as long as the DataManager
 * holds that listener.
 */
class PortalAuthManager(private val context: Context,
                        commonDataManager: DataManager,
                        portalAuthProvider: AuthProvider,
                        accountManagerWrapper: AccountManagerWrapper) : AuthManager, AuthProvider.AuthFailureListener {

    private val dataManager: DataManager = commonDataManager
    override val authProvider: AuthProvider = portalAuthProvider
    private val accountManager: AccountManagerWrapper = accountManagerWrapper

    /**
     * Volatile makes a handler set or cleared on one thread visible to onAuthFailure on another;
     * onAuthFailure copies it into a local so a concurrent clear between the null check and the
     * call cannot fail.
     */
    @Volatile
    private var authFailureHandler: AuthManager.AuthFailureHandler? = null
    /**
     * Each forEach over a CopyOnWriteArraySet works on a snapshot, so listeners may add or remove
     * themselves during a callback; adding the same listener twice keeps one entry.
     */
    private val accountsListeners: MutableSet<AuthManager.AccountsStateListener> = CopyOnWriteArraySet()

    init {
        // One object implements all three listener interfaces so that context events and user-data
        // events share the same lastLogin state.
        val accountsChangeListener = AccountsChangeListener()
        dataManager.addAccountsListListener(accountsChangeListener)
        dataManager.addContextChangedListener(accountsChangeListener)
        dataManager.addUserDataListener(accountsChangeListener)
        log.i("Subscribed to accounts changes")
    }

    override fun addAccountsStateListener(listener: AuthManager.AccountsStateListener) {
        log.i("Accounts state listener registered = $listener")
        accountsListeners.add(listener)
    }

    override fun setAuthFailureHandler(handler: AuthManager.AuthFailureHandler) {
        this.authFailureHandler = handler
    }

    /**
     * Only the failure handler is dropped; until setAuthFailureHandler is called again,
     * onAuthFailure just logs a warning, and accounts and listeners stay as they are.
     */
    override fun logoutActiveAccount() {
        authFailureHandler = null
    }

    override fun removeAccountsStateListener(listener: AuthManager.AccountsStateListener) {
        log.i("Accounts state listener unregistered = $listener")
        accountsListeners.remove(listener)
    }

    /**
     * Builds one info per DataManager account, in that order; an exception while reading an
     * account's gender propagates and ends the whole call.
     */
    override fun getAccounts(): List<HostAccountInfo> {
        return dataManager.accounts
                .map { it.login }
                .map { buildHostAccountInfo(it) }
    }

    override fun getActiveAccount(): HostAccountInfo? {
        return dataManager.activeLogin?.let { buildHostAccountInfo(it) }
    }

    override fun getActiveLogin(): String? {
        return dataManager.activeLogin
    }

    /**
     * When no handler is set, neither onUserReauthorized nor onError is invoked, so the caller
     * gets no callback at all.
     */
    override fun onAuthFailure(login: String, onUserReauthorized: () -> Unit, onError: () -> Unit) {
        val authFailureHandler = this.authFailureHandler
        if (authFailureHandler != null) {
            log.i("Calling onAuthAccessDenied")
            authFailureHandler.onAuthFailure(login, onUserReauthorized, onError)
        } else {
            log.w("Auth handler is null")
        }
    }

    /**
     * Only the first read is guarded: on an exception AccountManagerFallback is told of the
     * failure and the same exception is rethrown, so callers never get a partly built info.
     * Missing string fields fall back to empty strings, so an unknown gender, birthdate or name
     * still yields a complete object.
     */
    private fun buildHostAccountInfo(accountName: String): HostAccountInfo {
        val account = Account(accountName, "com.my.mail")
        val genderValue: String = try {
            accountManager.getUserData(account, "account_gender") ?: ""
        } catch (accessDenied: Exception) {
            AccountManagerFallback.handleAccountFailure(context, account, accessDenied)
            throw accessDenied
        }
        val birthdateString: String = accountManager.getUserData(account, "account_birthdate") ?: ""
        val gender: Gender = Gender.fromString(genderValue)
        val birthdate: Birthdate? = parseBirthdate(birthdateString)
        val transportType = if (isImapTransport(account)) HostAccountInfo.TransportType.IMAP else HostAccountInfo.TransportType.HTTP

        val accountTypeStr = accountManager.getUserData(account, "account_key_cloud_account_type")
        // A missing or empty value maps to UNKNOWN; a non-empty value that names no AccountType
        // constant makes valueOf throw IllegalArgumentException, which is not caught here.
        val accountType = mapAccountType(accountTypeStr?.takeUnless(TextUtils::isEmpty)?.let { AccountType.valueOf(it) })
        val domain = PortalDomainsMapper.resolveDomain(accountName)

        val firstName = accountManager.getUserData(account, "account_key_first_name") ?: ""
        val lastName = accountManager.getUserData(account, "account_key_last_name") ?: ""
        // Empty parts are dropped before joining, so a first name "A" with no last name gives "A"
        // without a trailing space, and two empty parts give "".
        val fullName = listOfNotNull(firstName, lastName)
                .filter(String::isNotEmpty)
                .joinToString(separator = " ")

        // toBooleanStrictOrNull accepts exactly "true" or "false"; any other text, such as "TRUE"
        // or "1", and a missing value both give false.
        val adsDisabled = accountManager.getUserData(account, "account_key_ads_disabled")
                ?.toBooleanStrictOrNull() ?: false
        return HostAccountInfo(accountName, gender, isLoginKnown(accountName), birthdate, transportType, accountType, domain, fullName, adsDisabled)
    }

    private fun isLoginKnown(accountName: String): Boolean {
        return dataManager.isMailboxEnabled(accountName)
    }

    private fun isImapTransport(account: Account): Boolean {
        // The comparison is exact and case-sensitive, and the constant on the left keeps it
        // null-safe; a missing value or "imap" counts as HTTP.
        return "IMAP" == accountManager.getUserData(account, "transport_type")
    }

    private fun mapAccountType(accountType: AccountType?): HostAccountInfo.AccountType {
        return when (accountType) {
            AccountType.REGULAR -> HostAccountInfo.AccountType.REGULAR
            AccountType.PDD -> HostAccountInfo.AccountType.PDD
            AccountType.BIZ -> HostAccountInfo.AccountType.BIZ
            AccountType.SOCIAL -> HostAccountInfo.AccountType.SOCIAL
            AccountType.EXTERNAL -> HostAccountInfo.AccountType.EXTERNAL
            else -> HostAccountInfo.AccountType.UNKNOWN
        }
    }

    /**
     * @return null if birthdate is unknown
     */
    private fun parseBirthdate(birthdateStr: String): Birthdate? {
        // Empty, non-numeric, zero or negative input all give null, which the caller stores as an
        // unknown birthdate.
        val birthdateMillis: Long? = birthdateStr.toLongOrNull()?.takeUnless { it <= 0 } // must be positive long

        return birthdateMillis?.let {
            // Birthday timestamp in milliseconds, read in the GMT time zone.
            val calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"))
            calendar.timeInMillis = it
            // Example: 86400000 ms is 00:00 on 2 January 1970 in GMT, giving day 2, month index 0
            // and year 1970; a local zone with a negative offset would give 1 January.
            val day = calendar[Calendar.DAY_OF_MONTH]
            // Calendar.MONTH is zero-based, so index 0 picks the first declared Month constant.
            val month = Birthdate.Month.values().get(calendar[Calendar.MONTH])
            val year = calendar[Calendar.YEAR]
            // Because let is inline, this return leaves parseBirthdate itself, with the same value
            // the lambda would have produced.
            return Birthdate(day, month, year)
        }
    }

    /**
     * Being inner, it uses the outer instance's listener set and buildHostAccountInfo. lastLogin
     * starts as null, so the first context that carries a login always counts as an active-account
     * change.
     */
    private inner class AccountsChangeListener : DataManager.AccountsListChangeListener, DataManager.ContextChangedListener, DataManager.UserDataListener {
        private var lastLogin: String? = null
        private var lastTransportType: HostAccountInfo.TransportType? = null

        override fun onContextChanged(context: MailboxContext) {
            // A context with no profile, or a profile with no login, returns here and leaves the
            // tracked login and transport unchanged.
            val currentAccount = context.profile?.login ?: return
            val info: HostAccountInfo = buildHostAccountInfo(currentAccount)
            log.d("On context changed for current account : $lastLogin with transport type : ${info.transportType} ; and new login : $currentAccount")
            // A new login fires onActiveAccountChanged and records its transport, so a later
            // event for that login fires onAccountSignedIn only when the transport changes.
            if (lastLogin != currentAccount) {
                lastLogin = currentAccount
                lastTransportType = info.transportType
                accountsListeners.forEach { it.onActiveAccountChanged(info) }
            } else if (info.transportType != lastTransportType) {
                lastTransportType = info.transportType
                accountsListeners.forEach { it.onAccountSignedIn(info) }
            }
        }

        override fun onAccountAdded(profile: MailboxProfile) {
            val info: HostAccountInfo = buildHostAccountInfo(profile.login)
            accountsListeners.forEach { it.onAccountAdded(info) }
        }

        /**
         * The info is read from the account store when the event arrives, not taken from the
         * profile object.
         */
        override fun onAccountRemoved(profile: MailboxProfile) {
            val info: HostAccountInfo = buildHostAccountInfo(profile.login)
            accountsListeners.forEach { it.onAccountRemoved(info) }
        }

        override fun onUserDataRefreshed(profile: MailboxProfile, data: GetUserDataResult) {
            // Only refreshes for the login last recorded by onContextChanged reach listeners, and
            // the info is read again from the account store rather than from data.
            if (lastLogin == profile.login) {
                val hostAccountInfo: HostAccountInfo = buildHostAccountInfo(profile.login)
                accountsListeners.forEach { it.onAccountChanged(hostAccountInfo) }
            }
        }
    }

    companion object {
        /**
         * Internal so that the reauthorization callbacks in this package log under the same tag.
         */
        internal val log = Log.getLog(PortalAuthManager::class.java.simpleName)
    }
}
