/*
 * At app setup, this reads remote configuration and, when both the migration flag and the OAuth
 * flag are on, waits for the data manager to initialize and then tries to swap the active
 * account's legacy tokens for OAuth tokens. Control runs from setUp, to onDataManagerReady once
 * the data manager reports ready, to a sanitize-URL request on the IO dispatcher, to
 * onRedirectUrlResult. That last step takes a token query parameter from the returned URL and
 * sends an authorize request. On success the access and refresh tokens are stored on the account
 * and the legacy tokens cleared; each failure path is reported to analytics along with a try
 * counter kept in default shared preferences.
 */
package ru.pelraro.setup

import android.accounts.Account
import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import androidx.preference.PreferenceManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.pelraro.MailApplication
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.auth.AuthStrategy
import ru.pelraro.auth.AuthenticatorConfig
import ru.pelraro.auth.OAuthTransitionManager
import ru.pelraro.auth.request.AuthorizeRequestCommand
import ru.pelraro.auth.request.AuthorizeTokenRequest
import ru.pelraro.auth.util.DomainUtils
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.cmd.server.RequestSanitizeUrlCommand
import ru.pelraro.di.AuthDeviceInfoEntryPoint
import ru.pelraro.error_resolver.interceptor.CommandFutureResult
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.InitializedDataManager
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelectors
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.network.HostProvider
import ru.pelraro.network.NetworkCommand
import ru.pelraro.util.log.Log
import kotlin.coroutines.EmptyCoroutineContext

class SetUpMigrationFromMpopToOauth : SetUp {
    /**
     * Assigned in setUp before the flag check. All other lateinit fields are set only inside the
     * enabled branch, so every later method relies on that branch having run.
     */
    private lateinit var analytics: MailAppAnalytics
    private lateinit var dataManager: DataManager
    private lateinit var initDataManagerListener: InitializedDataManager.InitDataManagerListener
    private lateinit var accountManager: AccountManagerWrapper
    private lateinit var authenticatorConfig: AuthenticatorConfig
    private lateinit var prefs: SharedPreferences

    override fun setUp(app: MailApplication) {
        analytics = MailAppDependencies.analytics(app)
        val configuration = ConfigurationRepository.from(app).configuration
        // Sent before the flag check so the configuration state is reported even when migration
        // stays off, but only when debug analytics for this migration is enabled.
        sendDebugAnalytics(configuration.isDebugAnalyticsOfMigrationFromMpopEnabled,
                mapOf("message" to "config_check",
                        "migration_enabled" to configuration.isMigrationFromMpopToOauthEnabled.toString(),
                        "oauth_enabled" to configuration.isOAuthEnabled.toString()))
        // If either flag is off, no listener is registered and nothing else in this class runs
        // after this point.
        if (configuration.isMigrationFromMpopToOauthEnabled && configuration.isOAuthEnabled) {
            authenticatorConfig = AuthenticatorConfig.getInstance()
            accountManager = app.accountManagerWrapper
            prefs = PreferenceManager.getDefaultSharedPreferences(app)
            initDataManagerListener = InitializedDataManager.InitDataManagerListener { onDataManagerReady(app, configuration) }
            // Registered only after accountManager, prefs and authenticatorConfig are set, because
            // the callback and everything after it read them.
            InitializedDataManager.from(app).addInitListener(initDataManagerListener)
        }
    }

    private fun onDataManagerReady(app: MailApplication, configuration: Configuration) {
        dataManager = app.dataManager
        // Without an active login the migration stops here and sends no analytics event at all.
        val activeLogin = dataManager.activeLogin ?: return
        val account = Account(activeLogin, "com.my.mail")
        val oauthAccountType = "ru.pelraro.mpop.token"
        val legacyAccountType = "ru.pelraro"

        val mpopToken = accountManager.peekAuthToken(account, oauthAccountType)
        val legacyToken = accountManager.peekAuthToken(account, legacyAccountType)
        val mpopTokenOld = accountManager.peekAuthToken(account, "authtoken")
        // && binds tighter than ||, so this is (both mpop and legacy tokens present) or (the old
        // "authtoken" entry equals a fixed marker string). For example, an account with only the
        // marker entry and no other tokens still migrates.
        if (mpopToken != null && legacyToken != null || mpopTokenOld == "wrongtoken") {
            log.d("migration enabled")
            sendDebugAnalytics(configuration.isDebugAnalyticsOfMigrationFromMpopEnabled,
                    mapOf("message" to "migration_enabled"))
            // A fresh scope with an empty context is not tied to any lifecycle. withContext moves
            // the blocking sanitize call and the await onto the IO dispatcher.
            CoroutineScope(EmptyCoroutineContext).launch {
                withContext(Dispatchers.IO) {
                    dataManager = app.dataManager
                    var sanitizeUrlCommand: CommandFutureResult<RequestSanitizeUrlCommand.Result>
                    try {
                        // Any exception here, including a failed cast, goes only to debug
                        // analytics with its message and ends the coroutine. The try counter is
                        // not incremented and reportMigrationError is not called.
                        sanitizeUrlCommand = dataManager.sanitizeUrl(buildSanitizeParams()) as CommandFutureResult<RequestSanitizeUrlCommand.Result>
                    } catch (throwable: Exception) {
                        sendDebugAnalytics(configuration.isDebugAnalyticsOfMigrationFromMpopEnabled,
                                mapOf("message" to throwable.message.toString()))
                        return@withContext
                    }
                    log.d("getRedirectUrl called")
                    // Only waits for completion; the outcome is then read from the command's own
                    // result, not from the awaited value.
                    sanitizeUrlCommand.future.await()

                    onRedirectUrlResult(app, sanitizeUrlCommand.command, account)
                }
            }
        } else {
            sendDebugAnalytics(configuration.isDebugAnalyticsOfMigrationFromMpopEnabled,
                    mapOf("message" to "migration_disabled"))
        }
    }

    private fun buildSanitizeParams(): RequestSanitizeUrlCommand.Params {
        // Reads dataManager.mailboxContext, so dataManager must already be assigned, as it is in
        // onDataManagerReady.
        return RequestSanitizeUrlCommand.Params("", dataManager.mailboxContext)
    }

    private fun onRedirectUrlResult(
            app: MailApplication,
            command: Command<*, *>,
            account: Account
    ) {
        val result = command.result
        // Counted before the result is checked, so every attempt that reaches this point is
        // counted, whether it succeeds or not. For example, a stored 2 becomes 3, which is saved
        // and passed to any error report for this attempt.
        val tryCount = prefs.getInt("key_oauth_migration_try_count", 0) + 1
        prefs.edit().putInt("key_oauth_migration_try_count", tryCount).apply()
        if (NetworkCommand.statusOK(result)) {
            val redirectUrl = ((result as CommandStatus.OK<*>).data as RequestSanitizeUrlCommand.Result).url
            val urlParams = Uri.parse(redirectUrl)
            // getQueryParameter returns null when the parameter is absent, so the request map can
            // carry a null token.
            val token = urlParams.getQueryParameter("token")

            val requestParams = mutableMapOf("token" to token)
            val oAuthTransitionManager = OAuthTransitionManager(app)
            oAuthTransitionManager.startTransition()
            val login = dataManager.activeLogin
            // Passes two separate provider-feature flags, one from migrateToPostConfig and one
            // from the top-level authenticator config, along with a host provider built from a
            // fresh device-info bundle.
            val request = AuthorizeTokenRequest(app, login, requestParams, mutableMapOf<String, String>(),
                    createHostProvider(app, null),
                    authenticatorConfig.migrateToPostConfig.isProviderFeatureEnabled,
                    authenticatorConfig.isProviderFeatureEnabled)
            val requestCommand = request.execute(ExecutorSelectors.defaultSelector())
            // Callbacks run on the main thread. Each of the three paths ends in exactly one
            // outcome: either the tokens are stored or one error cause is reported.
            requestCommand.observe(Schedulers.mainThread(), object : ObservableFuture.Observer<Any> {
                override fun onDone(text: Any?) {
                    if (text is CommandStatus.OK<*>) {
                        // OAuth is checked again when the request completes. If it is off by then,
                        // an OK result is still reported as an error and the account tokens are
                        // left unchanged.
                        if (authenticatorConfig.isOAuthEnabled) {
                            val oauthTokens = text.data as AuthorizeRequestCommand.OAuthTokensResult
                            // The new tokens are written before the legacy ones are cleared, and
                            // only after that is the success flag set.
                            accountManager.setAuthToken(account, "ru.pelraro.oauth2.access", oauthTokens.accessToken)
                            accountManager.setAuthToken(account, "ru.pelraro.oauth2.refresh", oauthTokens.refreshToken)
                            clearLegacyTokens(accountManager, account)
                            prefs.edit().putBoolean("key_had_successful_oauth_migration", true).apply()
                            log.d("AuthorizeRequest done")
                            analytics.onSuccessMigrateFromMpop(mapOf("accountType" to account.type,
                                    "accountDomain" to account.getDomainOrUnknown()))
                        } else {
                            log.d("AuthorizeRequest oauth disabled")
                            reportMigrationError("AuthorizeRequestOauthDisabled", tryCount, app, account)
                        }
                    } else {
                        reportMigrationError("AuthorizeRequestResultError", tryCount, app, account)
                    }
                }

                override fun onCancelled() {
                    log.d("AuthorizeRequest cancel")
                    reportMigrationError("AuthorizeRequestCancel", tryCount, app, account)
                }

                override fun onError(throwable: Exception) {
                    log.d("AuthorizeRequest error")
                    reportMigrationError("AuthorizeRequestError", tryCount, app, account)
                }
            })
        } else {
            log.d("result error")
            reportMigrationError("ResultError", tryCount, app, account)
        }
    }

    private fun createHostProvider(context: Context, extra: Bundle?): HostProvider {
        // With a null extra, this always yields a new bundle that contains deviceInfo.
        val newExtra = ensureDeviceInfo(context, extra)
        return AuthStrategy.SwaHostProvider(context.applicationContext, newExtra)
    }

    /**
     * A non-null bundle is changed in place. deviceInfo is added only when the key is missing, so
     * an existing value is kept.
     */
    private fun ensureDeviceInfo(context: Context, extra: Bundle?): Bundle {
        val extraWithDeviceInfo = extra ?: Bundle()
        if (!extraWithDeviceInfo.containsKey("deviceInfo")) {
            val authDeviceInfoFactory = AuthDeviceInfoEntryPoint.obtainAuthDeviceInfoFactory(context)
            val deviceInfo = authDeviceInfoFactory.deviceInfo
            extraWithDeviceInfo.putSerializable("deviceInfo", deviceInfo)
        }
        return extraWithDeviceInfo
    }

    /**
     * Clears the two token types whose joint presence triggers migration in onDataManagerReady.
     * The "authtoken" entry checked there is left as it is.
     */
    private fun clearLegacyTokens(accountManager: AccountManagerWrapper, account: Account) {
        accountManager.setAuthToken(account, "ru.pelraro.mpop.token", null)
        accountManager.setAuthToken(account, "ru.pelraro", null)
    }

    /**
     * An empty domain from DomainUtils is reported as "unknown", so the analytics field is never
     * empty.
     */
    private fun Account.getDomainOrUnknown(): String = DomainUtils.getDomain(this.name).run {
        if (this.isEmpty()) {
            "unknown"
        } else {
            this
        }
    }

    /**
     * Every debug event goes through this gate, so with the flag off these calls do nothing.
     */
    private fun sendDebugAnalytics(isDebugAnalyticsEnabled: Boolean, params: Map<String, String>) {
        if (!isDebugAnalyticsEnabled) return
        analytics.sendDebugAnalyticsMigrateFromMpop(params)
    }

    private fun reportMigrationError(cause: String, migrationTryCount: Int,
                                     app: MailApplication, account: Account) {
        // This flag is only ever set to true in this class, so once any migration has succeeded,
        // later error reports carry true.
        val hadSuccessfulMigration = prefs.getBoolean("key_had_successful_oauth_migration", false)
        val params = mapOf(
                "cause" to cause,
                "accountType" to account.type,
                "accountDomain" to account.getDomainOrUnknown(),
                "hadSuccessfulMigration" to hadSuccessfulMigration.toString(),
                "migrationTryCount" to migrationTryCount.toString(),
                "transitionTryCount" to OAuthTransitionManager(app).getTransitionTryCount().toString()
        )
        analytics.onErrorMigrateFromMpop(params)
    }

    companion object {
        /**
         * Uses the class's simple name as the log tag.
         */
        private val log = Log.getLog(SetUpMigrationFromMpopToOauth::class.java.simpleName)
    }
}
