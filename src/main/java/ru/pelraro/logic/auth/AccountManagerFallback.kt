/*
 * Handles failures of the system account manager and collects diagnostics about them.
 * addAccountFallback reports a failed account addition to analytics and logs the accounts and
 * their visibility. handleAccountFailure and handleAuthFailure choose by configuration between
 * handleSecurityException and reportAccountManagerCrash. The crash report gathers process and
 * account visibility details and passes them to an asserter. The object keeps no state apart from
 * its logger.
 */
package ru.pelraro.logic.auth

import android.accounts.Account
import android.accounts.AccountManager
import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Binder
import android.os.Build
import android.os.Process
import android.os.UserHandle
import android.preference.PreferenceManager
import ru.pelraro.AuthenticatorBuildConfig
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.android_utils.InstallerDetector
import ru.pelraro.android_utils.SdkUtils
import ru.pelraro.asserter.core.AsserterConfigFactory
import ru.pelraro.asserter.core.AsserterFactory
import ru.pelraro.asserter.description.CompositeDescription
import ru.pelraro.asserter.description.Description
import ru.pelraro.asserter.description.Descriptions
import ru.pelraro.auth.Authenticator
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.cmd.imap.ResolveDelegates
import ru.pelraro.util.log.Log
import ru.pelraro.utils.Locator
import ru.pelraro.utils.safeutils.PackageManagerUtil

object AccountManagerFallback {

    private val log = Log.getLog("AccountManagerFallback")

    @JvmStatic
    fun addAccountFallback(context: Context, account: Account, from: String) {
        // Any Exception thrown in the diagnostics below is logged here instead of reaching the
        // caller.
        try {
            log.d("addAccountFallback started")
            val installer = InstallerDetector.getInstallerPackageName(context) ?: "unknown"
            val manufacturer = Build.MANUFACTURER
            log.d("addAccountFallback from = $from, installationSource = $installer, manufacturer = $manufacturer" +
                    ". Account name = ${account.name}, type = ${account.type}")
            // This counts the running processes returned by the activity manager, not accounts,
            // and that count goes to analytics.
            val accounts = getRunningProcesses(context).size
            MailAppDependencies.analytics(context).sendAddAccountFail(from, installer,
                manufacturer, accounts)
            val configuration = ConfigurationRepository.from(context).configuration
            val accountManager = AccountManager.get(context)
            // When the config allows it, allow_remove_account_from_system is written as true in
            // the default preferences; this method never sets it back to false.
            if (configuration.isAccountManagerAddingFallbackEnabled) {
                log.d("addAccountFallback allow removing accounts")
                PreferenceManager.getDefaultSharedPreferences(context)
                    .edit()
                    .putBoolean("allow_remove_account_from_system", true)
                    .apply()
            }

            val packageName = context.packageName
            val authenticatorType = AuthenticatorBuildConfig.getAccountType()
            log.d("addAccountFallback getAccountsByTypeForPackage():")
            // The accounts of the authenticator type visible to this package are listed for
            // logging only.
            val accountsByTypeArray = accountManager.getAccountsByTypeForPackage(authenticatorType, packageName)
            accountsByTypeArray.forEach {
                log.d("Account name = ${it.name}")
            }

            // The visibility details below are logged only on API 28 and above.
            if (SdkUtils.isAtLeastApi28()) {
                log.d("addAccountFallback getAccountsAndVisibilityForPackage():")
                val accountsVisibility = accountManager.getAccountsAndVisibilityForPackage(packageName, authenticatorType)
                accountsVisibility.forEach {
                    log.d("Account name = ${it.key.name}, account visibility = ${it.value}")
                }

                log.d("addAccountFallback getAccountsByType():")
                val accountsByType = accountManager.getAccountsByType(authenticatorType)

                accountsByType.forEach { acc ->
                    log.d("Account name = ${acc.name}")
                    val packagesAndVisibility = accountManager.getPackagesAndVisibilityForAccount(acc)
                    // This covers both a null map and an empty one.
                    if (packagesAndVisibility.isNullOrEmpty()) {
                        log.d("PackagesAndVisibility not exists")
                    } else {
                        packagesAndVisibility.forEach {
                            log.d("Package = ${it.key}, visibility = ${it.value}")
                        }
                    }
                }
            }

            log.d("addAccountFallback finished")
        } catch (e: Exception) {
            log.e("addAccountFallback failed", e)
        }
    }

    /**
     * Logs every running process and marks the current one by matching its pid. When the system
     * returns null, an empty list is returned, so the caller's count is 0.
     */
    private fun getRunningProcesses(context: Context): List<ActivityManager.RunningAppProcessInfo> {
        val currentProcessId = Process.myPid()
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val processes = am.runningAppProcesses

        if (processes != null && !processes.isEmpty()) {
            for (processInfo in processes) {
                val uid = processInfo.uid
                val pid = processInfo.pid
                val processName = processInfo.processName
                if (pid == currentProcessId) {
                    log.d("printProcesses() Current process uid=$uid, pid=$pid, name=$processName")
                } else {
                    log.d("printProcesses() Other process uid=$uid, pid=$pid, name=$processName")
                }

            }
        } else {
            log.e("printProcesses() Processes not found!")
        }
        return processes ?: emptyList()
    }

    /**
     * Only SecurityException is absorbed. With notifyAuthFailure it sends an analytics event and
     * notifies bad authorization for the account; without it, the exception is only logged. Any
     * other throwable is counted in analytics and then rethrown to the caller.
     */
    @JvmStatic
    fun handleSecurityException(
        context: Context,
        throwable: Throwable,
        account: Account,
        notifyAuthFailure: Boolean
    ) {
        if (throwable is SecurityException) {
            if (notifyAuthFailure) {
                MailAppDependencies.analytics(context).sendLogoutUserOnAccountManagerBadState()
                ResolveDelegates.create(context).notifyBadAuthorization(account)
            } else {
                log.e("SecurityException when accessing account manager", throwable)
            }
        } else {
            MailAppDependencies.analytics(context).sendBadStateExceptionAccountManager()

            throw throwable
        }
    }

    @JvmStatic
    fun handleAccountFailure(context: Context, account: Account, throwable: Throwable) {
        // Always notifies on a SecurityException.
        handleAuthFailure(context, account, throwable, true)
    }

    @JvmStatic
    fun handleAuthFailure(
        context: Context,
        account: Account,
        throwable: Throwable,
        notifyAuthFailure: Boolean
    ) {
        val config = ConfigurationRepository.from(context).configuration

        // With the fallback disabled, notifyAuthFailure is ignored and every throwable goes to the
        // crash report instead of the SecurityException handling.
        if (config.isAccountManagerFallbackEnabled) {
            handleSecurityException(context, throwable, account, notifyAuthFailure)
        } else {
            reportAccountManagerCrash(context, throwable)
        }
    }

    /**
     * Error handler for the application info lookup: the throwable is dropped and null is
     * returned.
     */
    private fun emptyApplicationInfo(throwable: Throwable): ApplicationInfo? {
        return null
    }

    @JvmStatic
    fun reportAccountManagerCrash(context: Context, throwable: Throwable) {
        val accountManager = AccountManager.get(context)
        val packageName = context.packageName
        // These descriptions are combined into the single asserter report sent at the end.
        val errors = ArrayList<Description>()
        val pm = PackageManagerUtil.from(context)
        // A failed lookup yields null, which skips the report
        val appInfo = pm.getApplicationInfo(packageName, 0)
            .setErrorHandler { emptyApplicationInfo(it) }
            .perform() ?: return
        val uid = appInfo.uid
        val processName = appInfo.processName
        // The user handle comes from the app's uid. Binder.getCallingUid differs from myUid only
        // while a Binder call from another process is being served.
        val userHandle = UserHandle.getUserHandleForUid(uid).toString()
        errors.add(Descriptions.constant("""
            Process info:
                processName=$processName
                packageName=$packageName
                uid=$uid
                myUid=${Process.myUid()}
                userHandle=$userHandle
                callingUid=${Binder.getCallingUid()}
        """))
        // Visibility is gathered only on Android O and later, where getAccountVisibility exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Visibility values are grouped by account type: two accounts of one type give a list
            // of two values under that type.
            val accountsVisibility = HashMap<String, MutableList<Int>>()
            val accounts = Authenticator.getAccountManagerWrapper(context.applicationContext)
                .appAccounts
            for (account in accounts) {
                // A failure for one account is logged and skipped, so the remaining accounts are
                // still collected.
                try {
                    val accountType = account.type
                    val visibility = accountManager.getAccountVisibility(account, packageName)
                    accountsVisibility.putIfAbsent(accountType, ArrayList())
                    accountsVisibility[accountType]?.add(visibility)
                } catch (e: Exception) {
                    log.e("Get accounts failed", e)
                }
            }
            val accountsVisibilityStr = accountsVisibility.toString()
            errors.add(Descriptions.constant(accountsVisibilityStr))
        }
        // The asserter config is looked up by the name AccountManagerSecurityCrash, and fail
        // reports the throwable together with all collected descriptions.
        val asserter = AsserterFactory.create(
                Locator.locate(context, AsserterConfigFactory::class.java)
                        .createByName("AccountManagerSecurityCrash"))
        asserter.fail("uid cannot get user data for accounts",
                throwable, CompositeDescription(errors))
    }

}
