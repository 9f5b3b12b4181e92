/*
 * Decides whether the settings screen shows a VK bind prompt and performs the bind itself,
 * publishing each outcome through the state flow. awaitBind loads silent auth info once, on the IO
 * dispatcher, and sets a Personal or Default state. clearError registers an inner listener with
 * CredentialsExchanger. When that listener is called with a silent token and uuid, it marks the
 * account as bound, reads the login, password and access token, and calls bindEmailSync. It then
 * maps the result to BindSuccess or BindFail, unregisters the listener and returns a response.
 * State is shared through the flow, the conditionsChecked guard and the cached silentAuthInfo.
 */
package ru.pelraro.ui.fragments.settings.security.vkbind

import android.accounts.Account
import com.vk.silentauth.SilentAuthInfo
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.config.Configuration
import ru.pelraro.credentialsexchanger.core.BindEmailResult
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.util.analytics.interactor_analytics.InteractorAnalyticsProvider
import ru.pelraro.util.feature.MailFeatureProvider
import ru.pelraro.util.log.Log
import ru.pelraro.util.vk_account.VkAccountProvider

class VkBindInteractorImpl(
    private val config: Configuration.VkBindInSettingsConfig,
    private val mailFeatureProvider: MailFeatureProvider,
    private val vkAccountProvider: VkAccountProvider,
    private val dataManager: DataManager,
    private val accountManagerWrapper: AccountManagerWrapper,
    private val credentialsExchanger: CredentialsExchanger,
    private val analyticsProvider: InteractorAnalyticsProvider,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : VkBindInteractor {
    companion object {}

    /**
     * Starts as Start, which the view model ignores, so nothing is shown until awaitBind or a bind
     * attempt sets another state.
     */
    override val state = MutableStateFlow<VkBindInteractor.State>(VkBindInteractor.State.Start())
    /**
     * Holds the listener most recently created in clearError.
     */
    private var vkTokensListener: CredentialsExchanger.VkTokensListener? = null
    /**
     * Set after the first awaitBind call even when the feature is off, so later calls never
     * recheck the flag.
     */
    private var conditionsChecked = false

    /**
     * Cached after the first non-null fetch. A null result leaves this null, so the next
     * ensureSilentAuthInfo call asks the provider again.
     */
    private var silentAuthInfo: SilentAuthInfo? = null
    private val log = Log.getLog("VkBindInteractorImpl")

    override suspend fun awaitBind() {
        if (!conditionsChecked && mailFeatureProvider.isFeatureEnabled(MailFeature.VK_BIND_EMAIL_IN_SETTINGS)) {
            withContext(ioDispatcher) {
                updateShowState()
            }
        }
        conditionsChecked = true
    }

    /**
     * Unregisters the listener through the static CredentialsExchanger call, so token callbacks no
     * longer reach this interactor.
     */
    override fun startBind() {
        CredentialsExchanger.clearVkTokensListener()
    }

    override fun clearError() {
        // Creates a fresh listener and registers it statically; a bind can only run after this
        // call.
        VkTokensListener().also {
            vkTokensListener = it
            CredentialsExchanger.setVkTokensListener(it)
        }
    }

    /**
     * Inner so that the callback can use the interactor's analytics, log and helper methods.
     */
    private inner class VkTokensListener : CredentialsExchanger.VkTokensListener {
        override fun getVkTokens(
            silentToken: String,
            uuid: String
        ): CredentialsExchanger.VkTokensListener.VkTokensListenerResponse {
            analyticsProvider.onStartVkBindInSettings()
            log.d("Vk bind in settings. Start bind")

            // The bound flag is written before the exchange, so it is set whether the bind later
            // succeeds, fails or lacks credentials.
            saveVkBoundFlag()
            return bindToVk(silentToken, uuid)
        }
    }

    private fun bindToVk(silentToken: String, uuid: String): CredentialsExchanger.VkTokensListener.VkTokensListenerResponse {
        // Start time for the timeout check. For example, with a timeout of 5000 and a call taking
        // 6000 ms, withinTimeOut is false.
        val currentTimeMillis = System.currentTimeMillis()
        val result = exchangeCredentials(silentToken, uuid)
        // A null result means credentials were missing; state is left unchanged and only the
        // returned response reports the failure.
        if (result != null) {
            // A response that took longer than the configured timeout is treated as a failure
            handleBindResult(result, (System.currentTimeMillis() - currentTimeMillis < getBindTimeout()))
        }
        // Runs after every attempt, so another bind needs clearError to register a new listener.
        CredentialsExchanger.clearVkTokensListener()
        return toResponse(result)
    }

    private fun getAuthToken(login: String) =
        accountManagerWrapper.peekAuthToken(Account(login, "com.my.mail"), "ru.pelraro.oauth2.access")

    /**
     * The exchange runs only when login, password and access token are all non-null. The log
     * records only which of them were null, never their values.
     */
    private fun exchangeCredentials(silentToken: String, uuid: String): BindEmailResult? {
        val login = getActiveLogin()
        val password = login?.let { getPassword(it) }
        val authToken = login?.let { getAuthToken(it) }
        return if (login != null && password != null && authToken != null) {
            credentialsExchanger.bindEmailSync(authToken, silentToken, uuid, password)
        } else {
            null
        }.also { log.d("Vk bind in settings. Calling credentials exchanger. Login is null: ${login == null}. Pass is null: ${password == null}. Token is null: ${authToken == null}") }
    }

    private fun getActiveLogin() =
        dataManager.activeLogin

    @Suppress("MagicNumber")
    private fun toErrorType(errorCode: Int): VkBindInteractor.ErrorType =
        if (errorCode == 419) {
            analyticsProvider.onLimitFailVkBindInSettings()
            VkBindInteractor.ErrorType.TOO_MANY_EMAILS_ON_VKID
        } else {
            analyticsProvider.onFailVkBindInSettings()
            VkBindInteractor.ErrorType.FAIL
        }

    private fun getPassword(login: String) =
        accountManagerWrapper.getPassword(Account(login, "com.my.mail"))

    /**
     * Compared against a difference of System.currentTimeMillis values, so it is treated as
     * milliseconds.
     */
    private fun getBindTimeout() =
        config.bindEmailRequestTimeout

    /**
     * Returns true when info was already cached or the provider now returns it.
     */
    private suspend fun ensureSilentAuthInfo(): Boolean {
        if (silentAuthInfo == null) {
            silentAuthInfo = vkAccountProvider.getAuthInfo()
        }
        return silentAuthInfo != null
    }

    private fun toResponse(bindResult: BindEmailResult?): CredentialsExchanger.VkTokensListener.VkTokensListenerResponse = when (bindResult) {
        is BindEmailResult.Success -> CredentialsExchanger.VkTokensListener.VkTokensListenerResponse.Success(bindResult.vkToken, bindResult.vkId)
        is BindEmailResult.Fail -> CredentialsExchanger.VkTokensListener.VkTokensListenerResponse.Fail(bindResult.error)
        // Missing credentials become a Fail response with a fixed message.
        null -> CredentialsExchanger.VkTokensListener.VkTokensListenerResponse.Fail("Email login or password or access token is null")
    }

    private fun handleSuccess(success: BindEmailResult.Success, withinTimeOut: Boolean) {
        // A Success that carries an error code is shown as an error, and elapsed time is not
        // considered.
        success.errorCode?.also {
            showBindError(toErrorType(it))
        } ?: run {
            handleMissingCode(withinTimeOut)
        }
    }

    private fun handleMissingCode(withinTimeOut: Boolean) {
        if (withinTimeOut) {
            showBindSuccess()
        } else {
            showBindError(VkBindInteractor.ErrorType.TOO_LONG_SERVER_RESPONSE)
            analyticsProvider.onTimeOutFailVkBindInSettings()
        }
    }

    /**
     * A Fail result always shows FAIL, whether or not it arrived within the timeout.
     */
    private fun handleBindResult(bindResult: BindEmailResult, withinTimeOut: Boolean) = when (bindResult) {
        is BindEmailResult.Success -> handleSuccess(bindResult, withinTimeOut)
        is BindEmailResult.Fail -> {
            showBindError(VkBindInteractor.ErrorType.FAIL)
            analyticsProvider.onFailVkBindInSettings()
        }
    }

    private fun showBindError(error: VkBindInteractor.ErrorType) {
        state.value = VkBindInteractor.State.BindFail(error)
        log.d("Vk bind in settings. Bind to Vk fail. Error = ${error.name}")
        // The "settings" argument marks this flow in analytics; the active login may be null here.
        analyticsProvider.onErrorVkBind(getActiveLogin(), "settings", error.name)
    }

    private fun saveVkBoundFlag() {
        val activeLogin = getActiveLogin()
        // With no active login nothing is stored and only the log line runs.
        activeLogin?.let {
            accountManagerWrapper.setUserData(Account(activeLogin, "com.my.mail"), "account_key_bound_to_vk", "true")
        }
        log.d("Vk bind in settings. Setting have bind to profile. Login is null: ${activeLogin == null}")
    }

    private suspend fun updateShowState() {
        if (ensureSilentAuthInfo()) {
            val photoUrl = silentAuthInfo?.photo200
            // When auth info exists but has no photo, the state stays as it was and no show event
            // is sent.
            photoUrl?.also {
                state.value = VkBindInteractor.State.Personal(avatarUrl = it)
                analyticsProvider.onShowVkBindInSettings(true)
                log.d("Vk bind in settings is turn on. Shown personal")
            }
            log.d("Vk bind in settings. Setting personal. Photo url is null: ${photoUrl == null}")
        } else {
            state.value = VkBindInteractor.State.Default()
            analyticsProvider.onShowVkBindInSettings(false)
            log.d("Vk bind in settings is turn on. Shown default")
        }
    }

    private fun showBindSuccess() {
        state.value = VkBindInteractor.State.BindSuccess()
        analyticsProvider.onSuccessVkBindInSettings()
        analyticsProvider.onSuccessVkBind(getActiveLogin(), "settings")
        log.d("Vk bind in settings. Bind to Vk success")
    }
}
