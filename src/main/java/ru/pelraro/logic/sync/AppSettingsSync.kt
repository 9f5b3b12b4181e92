/*
 * Runs periodic settings syncs for mailbox profiles. Each call builds a mailbox context for the
 * profile, reads the sync intervals from configuration and asks every Sync in syncsInternal, in
 * list order, to run if due. Then it raises a run counter stored in the default SharedPreferences.
 * A Sync is due when the counter is a multiple of its interval. When due, it checks features and
 * account data and starts a command through the shared executorSelector. The counter lives in
 * preferences, so it survives restarts and is shared by every instance, while the initial-sync
 * flag lives only in memory.
 */
package ru.pelraro.logic.sync

import android.accounts.Account
import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import androidx.annotation.VisibleForTesting
import dagger.hilt.android.EntryPointAccessors
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.auth.Authenticator
import ru.pelraro.auth.request.AccountInfo
import ru.pelraro.config.Configuration.AppSettingsSyncIntervals
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.RetrofitUsages
import ru.pelraro.data.cmd.BoundAccsListCmd
import ru.pelraro.data.cmd.server.RequestFiltersCommand
import ru.pelraro.data.cmd.server.RequestUnpaidBillsCommand
import ru.pelraro.data.cmd.server.UserFiltersStorageImpl
import ru.pelraro.data.cmd.server.UserSecurityCommand
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.data.entities.MailboxProfileUtils
import ru.pelraro.dependencies.MailApiEntryPoint
import ru.pelraro.filter.data.RequestFiltersRetrofitCommand
import ru.pelraro.logic.cmd.AliasesLoader
import ru.pelraro.logic.cmd.CollectorsLoader
import ru.pelraro.logic.cmd.GolangMailCheckSettingsSyncCmd
import ru.pelraro.logic.cmd.MailCheckSettingsSyncCmd
import ru.pelraro.logic.cmd.metathreads.GolangMetaThreadsSyncOptionCommand
import ru.pelraro.logic.cmd.metathreads.MetaThreadsSyncOptionCommand
import ru.pelraro.logic.cmd.sync.xmailmigration.RequestMigrantCommand
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.helpers.HelpersRepository
import ru.pelraro.logic.helpers.HelpersRepositoryImpl
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.serverapi.AuthorizedCommandImpl
import ru.pelraro.serverapi.ServerCommandEmailParams
import ru.pelraro.util.config.MigrateToPostUtils
import ru.pelraro.utils.Locator

/**
 * Tests can pass their own syncs. An empty list, which is the default, means the built-in list is
 * used, so an empty list cannot be injected.
 */
class AppSettingsSync @JvmOverloads constructor(private val context: Context, @VisibleForTesting syncs: List<Sync> = listOf())
    : SettingsSync {

    /**
     * Every read and write goes through IntPreference to SharedPreferences, so runsCount++ reads
     * the stored value and writes back one more. A missing key reads as 0.
     */
    private var runsCount: Int by IntPreference(
        PreferenceManager.getDefaultSharedPreferences(context),
        "app_sync_run_count"
    )

    private val accountManager: AccountManagerWrapper = Authenticator.getAccountManagerWrapper(context)
    /**
     * The object located under the RequestArbiter key must also implement ExecutorSelector, or
     * this cast throws when the class is constructed.
     */
    private val executorSelector: ExecutorSelector = Locator.locate(context, RequestArbiter::class.java) as ExecutorSelector

    private val helpersRepository: HelpersRepository = HelpersRepositoryImpl.from(context)

    /**
     * This flag is kept only in memory, so a new instance will run the initial sync again.
     */
    private var initialSyncRequested = false

    /**
     * Order here is the order in which the syncs are started for each profile. The commands run
     * through executorSelector, so their completion order is not fixed by this list.
     */
    private val syncsInternal: List<Sync> = if (syncs.isEmpty()) {
        listOf(
            MetaThreadOption(),
            Helpers(),
            MailCheck(),
            Filters(),
            UserSecurity(),
            Aliases(),
            Collectors(),
            UnpaidBills(),
            BoundAccsListData(),
            XmailMigration()
        )
    } else {
        syncs
    }

    override fun requestInitialSync(accounts: List<MailboxProfile>) {
        // The initial sync happens at most once for each instance, for the first call that has
        // accounts (a start with none, before the sign-in, leaves it to the mailbox that follows).
        // Later calls do nothing, even if they pass different accounts.
        if (!initialSyncRequested) {
            // The flag is set from isNotEmpty(), so an empty first call leaves it false and the
            // next call can still sync. Skipped unauthorized profiles still count toward setting
            // it.
            initialSyncRequested = accounts.isNotEmpty()
            accounts
                .filterNot { MailboxProfileUtils.isUnauthorized(it, accountManager, context) }
                .forEach { syncSettingsForProfile(it) }
            // The counter rises once per call, even when the list was empty. Every profile in one
            // call sees the same pre-increment value. With interval 3, calls seeing 0, 3 and 6 run
            // that sync, and calls seeing 1 and 2 skip it.
            runsCount++
        }
    }

    override fun requestSyncSettingsForAccount(profile: MailboxProfile) {
        // This path ignores initialSyncRequested and does not filter out unauthorized profiles,
        // but it advances the same shared counter.
        syncSettingsForProfile(profile)
        runsCount++
    }

    private fun syncSettingsForProfile(profile: MailboxProfile) {
        // This local context shadows the Android Context field, which is why the next line reaches
        // it through this.context.
        val context = BaseMailboxContext(profile)
        // The configuration is read on each profile sync, so a change to an interval takes effect
        // on the next call without rebuilding this object.
        val syncIntervals = ConfigurationRepository.from(this.context).configuration.appSettingsSyncIntervals
        syncsInternal.forEach {
            // Each Sync receives runsCount as it stands before this call's increment.
            it.runIfDue(context, runsCount, syncIntervals)
        }
    }

    /**
     * The token is looked up under a fixed account type and token type for this login. A null
     * result makes BoundAccsListData skip its request.
     */
    private fun peekAuthToken(login: String): String? = accountManager.peekAuthToken(Account(login, "com.my.mail"), "ru.pelraro.oauth2.access")

    override fun resetCounters() {
        // Setting the counter to 0 makes every sync due on the next call, because 0 is a multiple
        // of any nonzero interval. Each sync still has to pass its own feature checks.
        runsCount = DEFAULT_RUN_COUNT
    }

    /**
     * A subclass supplies the work in syncImpl and picks its interval from the configured
     * intervals. runIfDue combines the two.
     */
    abstract class Sync {

        // A sync runs only on every interval-th run of the settings synchronization
        fun runIfDue(mailboxContext: MailboxContext, runsCount: Int, syncIntervals: AppSettingsSyncIntervals) {
            // The interval must be nonzero, because the check divides by it.
            if (runsCount % getInterval(syncIntervals) == 0) {
                syncImpl(mailboxContext)
            }
        }

        protected abstract fun syncImpl(mailboxContext: MailboxContext)
        protected abstract fun getInterval(appSettingsSyncIntervals: AppSettingsSyncIntervals): Int
    }

    /**
     * A delegate over one int preference key. The default of 0 applies until the first write, so
     * on a fresh install the first run finds every sync due.
     */
    private class IntPreference(
        private val preferences: SharedPreferences,
        private val name: String,
        private val defaultValue: Int = 0
    ) : ReadWriteProperty<Any, Int> {

        override fun getValue(thisRef: Any, property: KProperty<*>): Int = preferences.getInt(name, defaultValue)

        override fun setValue(thisRef: Any, property: KProperty<*>, value: Int) {
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so the next read already sees the new value.
            preferences.edit().putInt(name, value).apply()
        }
    }

    /**
     * This sync runs only for mailboxes with threads. A configuration flag chooses between the two
     * meta-thread option commands, and both run on the same executorSelector.
     */
    private inner class MetaThreadOption : Sync() {
        override fun getInterval(appSettingsSyncIntervals: AppSettingsSyncIntervals) = appSettingsSyncIntervals.metaThreadInterval

        override fun syncImpl(mailboxContext: MailboxContext) {
            if (mailboxContext.isFeatureAvailable(MailFeature.THREADS)) {
                val configuration = ConfigurationRepository.from(this@AppSettingsSync.context).configuration
                if (configuration.isNewMetaThreadsSettingsEnabled) {
                    GolangMetaThreadsSyncOptionCommand(this@AppSettingsSync.context, mailboxContext)
                            .execute(executorSelector)
                } else {
                    MetaThreadsSyncOptionCommand(this@AppSettingsSync.context, mailboxContext)
                            .execute(executorSelector)
                }
            }
        }
    }

    private inner class Helpers : Sync() {
        override fun getInterval(appSettingsSyncIntervals: AppSettingsSyncIntervals): Int = appSettingsSyncIntervals.helpersInterval

        override fun syncImpl(mailboxContext: MailboxContext) {
            // The helpers repository decides what to fetch for this mailbox context. This sync
            // only sets how often it is asked.
            helpersRepository.requestSync(mailboxContext)
        }
    }

    private inner class UnpaidBills : Sync() {
        override fun getInterval(appSettingsSyncIntervals: AppSettingsSyncIntervals): Int = appSettingsSyncIntervals.unpaidBillsCounterInterval

        override fun syncImpl(mailboxContext: MailboxContext) {
            val login = mailboxContext.profile?.login
            val folderState = MailboxContextUtil.getFolderState(mailboxContext)
            // All three conditions must hold: the bills-counter feature, a non-blank login and a
            // known folder state. Otherwise nothing is sent. The command is wrapped by
            // AuthorizedCommandImpl with the same login and folder state.
            if (mailboxContext.isFeatureAvailable(MailFeature.BILLS_COUNTER, context) && !login.isNullOrBlank() && folderState != null) {
                val accountInfo = AccountInfo(login, CommonDataManager.from(context))
                AuthorizedCommandImpl.createRequest(
                        context,
                        login,
                        folderState,
                        RequestUnpaidBillsCommand(context, ServerCommandEmailParams(
                            accountInfo,
                            folderState
                        ))
                ).execute(executorSelector)
            }
        }
    }

    private inner class Aliases : Sync() {
        override fun getInterval(appSettingsSyncIntervals: AppSettingsSyncIntervals): Int = appSettingsSyncIntervals.aliasesInterval

        override fun syncImpl(mailboxContext: MailboxContext) {
            val login = mailboxContext.profile?.login
            val folderState = MailboxContextUtil.getFolderState(mailboxContext)
            // This uses the same guards as UnpaidBills, with the aliases feature, before the
            // aliases loader starts.
            if (mailboxContext.isFeatureAvailable(MailFeature.ALIASES, context) && !login.isNullOrBlank() && folderState != null) {
                val accountInfo = AccountInfo(login, CommonDataManager.from(context))
                AliasesLoader(context, accountInfo, folderState).execute(executorSelector)
            }
        }
    }

    private inner class BoundAccsListData : Sync() {
        override fun getInterval(appSettingsSyncIntervals: AppSettingsSyncIntervals): Int = appSettingsSyncIntervals.boundAccsListInterval

        override fun syncImpl(mailboxContext: MailboxContext) {
            // Two feature checks apply. The notification-list feature is checked first and returns
            // early, and the bound-accounts feature is checked below together with a cached token.
            if (!mailboxContext.isFeatureAvailable(MailFeature.NOTIFICATION_LIST_SYNC, context)) return
            val account = mailboxContext.profile.login
            val authToken = peekAuthToken(account)
            // The list is requested only when a token is already held for this login.
            if (mailboxContext.isFeatureAvailable(MailFeature.BOUND_ACCOUNTS_ENABLED) && authToken != null) {
                BoundAccsListCmd(context, BoundAccsListCmd.Params(authToken, account))
                    .execute(executorSelector)
            }
        }
    }

    private inner class Collectors : Sync() {
        override fun getInterval(appSettingsSyncIntervals: AppSettingsSyncIntervals): Int = appSettingsSyncIntervals.collectorsInterval

        override fun syncImpl(mailboxContext: MailboxContext) {
            val login = mailboxContext.profile?.login
            // A blank login returns before the folder state is looked up. The collectors feature
            // is checked only after that.
            if (login.isNullOrBlank()) return

            val folderState = MailboxContextUtil.getFolderState(mailboxContext)
            if (mailboxContext.isFeatureAvailable(MailFeature.COLLECTORS, context) && folderState != null) {
                val accountInfo = AccountInfo(login, CommonDataManager.from(context))
                CollectorsLoader(context, accountInfo, folderState).execute(executorSelector)
            }
        }
    }

    private inner class Filters : Sync() {
        override fun getInterval(appSettingsSyncIntervals: AppSettingsSyncIntervals): Int = appSettingsSyncIntervals.filtersInterval

        override fun syncImpl(mailboxContext: MailboxContext) {
            // Unlike the other server syncs, this one does not check the login or folder state
            // before building the request parameters.
            if (mailboxContext.isFeatureAvailable(MailFeature.FILTERS)) {
                val login = MailboxContextUtil.getLogin(mailboxContext)
                val accountInfo = AccountInfo(login, CommonDataManager.from(context))
                val folderState = MailboxContextUtil.getFolderState(mailboxContext)
                val accountParams = ServerCommandEmailParams(
                    accountInfo,
                    folderState
                )
                // A Retrofit-usage flag chooses the transport. It is either the filters API from
                // the Hilt entry point or the authorized legacy command. Both write results
                // through UserFiltersStorageImpl.
                if (RetrofitUsages.FiltersAppSync.isEnabled(context)) {
                    val filtersApi = EntryPointAccessors.fromApplication(context, MailApiEntryPoint::class.java).filtersApi()
                    RequestFiltersRetrofitCommand(
                        filtersApi,
                        accountParams,
                        UserFiltersStorageImpl(context)
                    ).execute(executorSelector)
                } else {
                    AuthorizedCommandImpl.createRequest(
                        context,
                        login,
                        folderState,
                        RequestFiltersCommand(
                            context,
                            accountParams,
                            MigrateToPostUtils.isMigrateToPost12162Enabled(context),
                            UserFiltersStorageImpl(context)
                        )
                    ).execute(executorSelector)
                }

            }
        }
    }

    /**
     * Mail-check settings are gated on the bound-accounts feature. The same meta-threads
     * configuration flag chooses between the two mail-check commands.
     */
    private inner class MailCheck : Sync() {
        override fun getInterval(appSettingsSyncIntervals: AppSettingsSyncIntervals): Int = appSettingsSyncIntervals.mailCheckInterval

        override fun syncImpl(mailboxContext: MailboxContext) {
            if (mailboxContext.isFeatureAvailable(MailFeature.BOUND_ACCOUNTS_ENABLED)) {
                val configuration = ConfigurationRepository.from(this@AppSettingsSync.context).configuration
                if (configuration.isNewMetaThreadsSettingsEnabled) {
                    GolangMailCheckSettingsSyncCmd(this@AppSettingsSync.context, mailboxContext)
                        .execute(executorSelector)
                } else {
                    MailCheckSettingsSyncCmd(this@AppSettingsSync.context, mailboxContext)
                        .execute(executorSelector)
                }

            }
        }
    }

    private inner class UserSecurity : Sync() {
        /**
         * This reuses mailCheckInterval, so user security runs on exactly the same calls as
         * MailCheck.
         */
        override fun getInterval(appSettingsSyncIntervals: AppSettingsSyncIntervals): Int = appSettingsSyncIntervals.mailCheckInterval

        override fun syncImpl(mailboxContext: MailboxContext) {
            if (mailboxContext.isFeatureAvailable(MailFeature.BOUND_ACCOUNTS_ENABLED)) {
                val folderState = MailboxContextUtil.getFolderState(mailboxContext)
                val account = mailboxContext.profile.login
                val accountInfo = AccountInfo(account, CommonDataManager.from(context))

                // The request is wrapped with the login and folder state, as in the other
                // authorized server syncs.
                AuthorizedCommandImpl.createRequest(
                    context,
                    account,
                    folderState,
                    UserSecurityCommand(
                        context,
                        ServerCommandEmailParams(
                            accountInfo,
                            folderState
                        )
                    )
                ).execute(executorSelector)
            }
        }
    }

    private inner class XmailMigration : Sync() {
        override fun getInterval(appSettingsSyncIntervals: AppSettingsSyncIntervals): Int {
            return appSettingsSyncIntervals.xmailMigrationInterval
        }

        override fun syncImpl(mailboxContext: MailboxContext) {
            // Without the migration survey feature, nothing is requested for this mailbox.
            if (!mailboxContext.isFeatureAvailable(MailFeature.MIGRATION_FROM_XMAIL_HR_SURVEY, context)) {
                return
            }
            val login = MailboxContextUtil.getLogin(mailboxContext).orEmpty()
            // This sync gets its own account manager wrapper from Authenticator instead of using
            // the class field, and passes it to the migrant command with the login.
            val accountManagerWrapper = Authenticator.getAccountManagerWrapper(context)
            val migrantApi = EntryPointAccessors.fromApplication(context, MailApiEntryPoint::class.java).migrantApi()
            RequestMigrantCommand(migrantApi, accountManagerWrapper, login)
                .execute(executorSelector)
        }
    }

    companion object {
        private const val DEFAULT_RUN_COUNT = 0

        /**
         * The instance is taken from Locator, so the object registered under AppSettingsSync must
         * be of this type for the cast to succeed.
         */
        @JvmStatic
        fun getInstance(context: Context) = Locator.from(context).locate(AppSettingsSync::class.java) as AppSettingsSync
    }
}
