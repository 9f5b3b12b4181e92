/*
 * Drives a promo that links the signed-in mail account to a VK ID and publishes the outcome as a
 * PromoState in a state flow. There are two ways a bind starts. bindEmailAddressToVKID fetches
 * silent VK tokens itself and reports personalized states. The listener installed by reset lets
 * CredentialsExchanger hand over tokens and reports non-personalized states. Both paths read the
 * active login, its stored password and an OAuth access token from the account manager, time the
 * request against the configured timeout, and map the answer to success or an error type. reset
 * must run before the exchanger can call back, and hide removes that listener.
 */
package ru.pelraro.ui.auth.universal.vkidbindpromo.implementations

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
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger.VkTokensListener.VkTokensListenerResponse
import ru.pelraro.logic.content.DataManager
import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.VKIDBindEmailPromoInteractor
import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.VKIDBindEmailPromoInteractor.BindEmailErrorType
import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.VKIDBindEmailPromoInteractor.PromoState
import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.VKIDBindEmailPromoInteractor.PromoState.ErrorBindState
import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.VKIDBindEmailPromoInteractor.PromoState.SuccessBindState
import ru.pelraro.util.analytics.interactor_analytics.InteractorAnalyticsProvider
import ru.pelraro.util.log.Log
import ru.pelraro.util.vk_account.VkAccountProvider

/**
 * ioDispatcher is used only by bindEmailAddressToVKID; the listener path runs on whatever thread
 * the exchanger calls it from.
 */
class VKIDBindEmailPromoInteractorImpl(
    private val promoConfig: Configuration.VKIDBindEmailPromoConfig,
    private val vkAccountProvider: VkAccountProvider,
    private val dataManager: DataManager,
    private val accountManagerWrapper: AccountManagerWrapper,
    private val credentialsExchanger: CredentialsExchanger,
    private val analyticsProvider: InteractorAnalyticsProvider,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : VKIDBindEmailPromoInteractor {
    private val log = Log.getLog("VKIDBindEmailPromoInteractorImpl")
    private val promoState: MutableStateFlow<PromoState?> = MutableStateFlow(null)
    private var cancelled: Boolean = false
    private var vkTokensListener: CredentialsExchanger.VkTokensListener? = null
    /**
     * Cached silent VK auth info, filled on the first fetchSilentAuth call and reused afterwards
     * unless the refresh check there passes.
     */
    private var silentAuthInfo: SilentAuthInfo? = null
    private var tokenTimestamp: Long? = null
    /**
     * Thirty seconds; fetchSilentAuth subtracts it from tokenTimestamp to decide when the cached
     * info is fetched again.
     */
    private var tokenTtlMillis: Long = 30 * 1000L

    override suspend fun bindEmailAddressToVKID() {
        // Moves the account-manager reads and the network bind off the caller's thread.
        withContext(ioDispatcher) {
            // The measured time covers the silent-auth fetch and credential reads as well as the
            // bind request itself.
            val timeStart = System.currentTimeMillis()
            val result = getBindEmailResultAsync()
            val timeEnd = System.currentTimeMillis()
            val bindEmailTime = timeEnd - timeStart

            when (result) {
                is BindEmailResult.Success -> when (val errorCode = result.errorCode) {
                    null -> {
                        // Only a time strictly below the configured timeout counts as success;
                        // with a 5000 ms timeout, a 5000 ms round trip is shown as
                        // TOO_LONG_SERVER_RESPONSE even though the server accepted the bind.
                        if (bindEmailTime < getBindEmailRequestTimeout()) {
                            showSuccessState(isPersonalized = true)
                            log.d("VKID Bind promo. Success bind email. Personal promo")
                        } else {
                            showErrorState(
                                BindEmailErrorType.TOO_LONG_SERVER_RESPONSE,
                                isPersonalized = true
                            )
                            analyticsProvider.onBindEmailTimeOut()
                            log.d("VKID Bind promo. Bind email timeout error. Personal promo")
                        }
                    }

                    else -> {
                        // A non-null code means the server answered but refused the bind;
                        // toErrorType picks the shown type.
                        showErrorState(
                            errorType = toErrorType(errorCode),
                            isPersonalized = true
                        )
                        log.d("VKID bind promo. Bind email fail. Error code = $errorCode. Personal promo")
                    }
                }

                is BindEmailResult.Fail -> {
                    val error = result.error
                    // The string becomes an enum only after an exact name match, because valueOf
                    // throws on an unknown name. VK_SESSION_EXPIRED from getBindEmailResultAsync
                    // also lands here and maps to a same-named type only if the enum declares one,
                    // otherwise FAIL.
                    if (isKnownErrorType(error)) {
                        showErrorState(
                            errorType = BindEmailErrorType.valueOf(result.error),
                            isPersonalized = true
                        )
                    } else {
                        showErrorState(
                            errorType = BindEmailErrorType.FAIL,
                            isPersonalized = true
                        )
                        log.d("VKID Bind promo. Bind email request fail. Personal promo")
                    }
                }

                else -> {
                    // Reached when getBindEmailResultAsync returns null, meaning the login,
                    // password or mail access token is missing, or the wrapper gave a response
                    // other than Success or Error.
                    showErrorState(
                        BindEmailErrorType.FAIL,
                        isPersonalized = true
                    )
                    log.d("VKID Bind promo. Bind email request fail. Personal promo")
                }
            }
        }
    }

    /**
     * Exposes the backing MutableStateFlow itself, so callers can write to it as well as collect
     * it.
     */
    override val stateFlow: MutableStateFlow<PromoState?>
        get() = promoState

    override fun hide() {
        cancelled = true
        // Unregisters the listener from CredentialsExchanger so later token handoffs no longer
        // reach bindEmailWithSilentTokens.
        CredentialsExchanger.clearVkTokensListener()
    }

    override fun reset() {
        // Each call installs a fresh listener, replacing any previous one both in this field and
        // in CredentialsExchanger.
        VkTokensSignInListener().also {
            vkTokensListener = it
            CredentialsExchanger.setVkTokensListener(it)
        }
    }

    /**
     * Runs synchronously on the exchanger's thread when it supplies silent tokens. It updates the
     * state as non-personalized and still returns the VK token and id to the exchanger when the
     * server sent an error code.
     */
    private fun bindEmailWithSilentTokens(
        silentToken: String,
        uuid: String
    ): VkTokensListenerResponse {
        val timeStart = System.currentTimeMillis()
        val bindEmailResult = bindEmailRequest(silentToken, uuid)
        val timeEnd = System.currentTimeMillis()
        val bindEmailTime = timeEnd - timeStart
        // Null means no mail credentials were available, so no request was sent.
        return if (bindEmailResult != null) {
            when (bindEmailResult) {
                is BindEmailResult.Success -> {
                    val response = VkTokensListenerResponse.Success(
                        bindEmailResult.vkToken,
                        bindEmailResult.vkId
                    )
                    when (val errorCode = bindEmailResult.errorCode) {
                        null -> {
                            if (bindEmailTime < getBindEmailRequestTimeout()) {
                                showSuccessState(isPersonalized = false)
                                log.d("VKID bind promo. Bind email success. Default promo")
                            } else {
                                showErrorState(
                                    BindEmailErrorType.TOO_LONG_SERVER_RESPONSE,
                                    isPersonalized = false
                                )
                                analyticsProvider.onBindEmailTimeOut()
                                log.d("VKID bind promo. Bind email timeout error. Default promo")
                            }
                        }

                        else -> {
                            showErrorState(
                                toErrorType(errorCode),
                                isPersonalized = false
                            )
                            log.d("VKID bind promo. Bind email fail. Error code = $errorCode. Default promo")
                        }
                    }
                    response
                }

                is BindEmailResult.Fail -> {
                    val response = VkTokensListenerResponse.Fail(bindEmailResult.error)
                    // Every request failure shows FAIL_GET_DATA on this path, whatever its error
                    // string, unlike the personalized path, which tries to match the string to an
                    // error type.
                    showErrorState(BindEmailErrorType.FAIL_GET_DATA, isPersonalized = false)
                    log.d("VKID Bind promo. Bind email request fail. Default promo")
                    response
                }
            }
        } else {
            showErrorState(BindEmailErrorType.FAIL_GET_DATA, isPersonalized = false)
            log.d("VKID Bind promo. Bind email error. Default promo. Email login or password or access token is null")
            VkTokensListenerResponse.Fail("Email login or password or access token is null")
        }
    }

    /**
     * Silent VK tokens are checked first. If the token or uuid is missing, the result is
     * VK_SESSION_EXPIRED even when the login is also missing. Only with both VK values present
     * does a missing login, password or access token give null.
     */
    private suspend fun getBindEmailResultAsync(): BindEmailResult? {
        val (token, uuid) = fetchSilentAuth()
        val activeLogin = getActiveLogin()
        val password = activeLogin?.let { getPassword(it) }
        val accountAuthToken = activeLogin?.let { getAuthToken(it) }

        return if (token == null || uuid == null || activeLogin == null || password == null || accountAuthToken == null) {
            when {
                // не смогли получить токен вк, или uuid
                token == null || uuid == null -> BindEmailResult.Fail(VK_SESSION_EXPIRED)
                // нет логина, пароля или access token почты
                else -> null
            }
        } else {
            val invoker = CredExchangeInvokerForBindEmail(
                accessToken = accountAuthToken,
                silentToken = token,
                uuid = uuid,
                password = password,
                credentialsExchanger = credentialsExchanger
            )
            // The invoker carries all four credentials, and BindEmailSuspendWrapper turns its
            // callback into a suspending call; any response other than Success or Error becomes
            // null.
            when (val credExchangerResult = BindEmailSuspendWrapper().invokeWithCallBack(invoker)) {
                is BindEmailResponse.Success -> {
                    BindEmailResult.Success(
                        vkToken = credExchangerResult.vkAccessToken,
                        vkId = credExchangerResult.vkId,
                        errorCode = credExchangerResult.errorCode
                    )
                }

                is BindEmailResponse.Error -> {
                    BindEmailResult.Fail(credExchangerResult.error)
                }

                else -> null
            }
        }
    }

    /**
     * Same credential checks as getBindEmailResultAsync, but the caller already holds the silent
     * tokens and the call blocks until bindEmailSync returns.
     */
    private fun bindEmailRequest(silentToken: String, uuid: String): BindEmailResult? {
        val activeLogin = getActiveLogin()
        val password = activeLogin?.let { getPassword(it) }
        val accountAuthToken = activeLogin?.let { getAuthToken(it) }
        return if (activeLogin == null || password == null || accountAuthToken == null) {
            null
        } else {
            credentialsExchanger.bindEmailSync(
                accountAuthToken, silentToken, uuid, password
            )
        }
    }

    private fun getActiveLogin(): String? {
        return dataManager.activeLogin
    }

    private fun getPassword(emailLogin: String): String? {
        return accountManagerWrapper.getPassword(Account(emailLogin, "ru.pelraro"))
    }

    /**
     * A null here, like a null password, makes both bind paths skip the request and show an error.
     */
    private fun getAuthToken(emailLogin: String): String? {
        val account = Account(emailLogin, "ru.pelraro")
        return accountManagerWrapper.peekAuthToken(account, "ru.pelraro.oauth2.access")
    }

    /**
     *  Таймаут запроса биндинга почты на сервере (в миллисекундах).
     */
    private fun getBindEmailRequestTimeout(): Long {
        return promoConfig.bindEmailRequestTimeout
    }

    private fun toErrorType(errorCode: Int): BindEmailErrorType {
        // For example, 419 gives TOO_MANY_EMAILS_ON_VKID and 500 gives FAIL.
        return if (errorCode == VK_ACCOUNTS_LIMIT_CODE) BindEmailErrorType.TOO_MANY_EMAILS_ON_VKID else BindEmailErrorType.FAIL
    }

    /**
     * Fetches new auth info on first use, or when tokenTimestamp is set and the current time is
     * past it minus the TTL. With a timestamp of 100000 and the 30000 ms TTL, any time after 70000
     * triggers a refetch. Both values are null when the provider returned no info.
     */
    private suspend fun fetchSilentAuth(): Pair<String?, String?> {
        val currentTime = System.currentTimeMillis()
        val tokenTimestamp = this.tokenTimestamp

        if (silentAuthInfo == null) {
            silentAuthInfo = vkAccountProvider.getAuthInfo()
        } else if (tokenTimestamp != null && currentTime > tokenTimestamp - tokenTtlMillis) {
            silentAuthInfo = vkAccountProvider.getAuthInfo()
        }

        return silentAuthInfo?.token to silentAuthInfo?.uuid
    }

    private fun isKnownErrorType(errorString: String): Boolean {
        // Case-sensitive comparison against the enum constant names.
        return BindEmailErrorType.values().any { it.name == errorString }
    }

    private fun showErrorState(errorType: BindEmailErrorType, isPersonalized: Boolean) {
        // Both state helpers overwrite the flow value, so collectors see only the latest outcome.
        promoState.value = ErrorBindState(errorType = errorType, isPersonalized = isPersonalized)
        log.d("VKID Bind promo. Show bind email error")
    }

    private fun showSuccessState(isPersonalized: Boolean) {
        promoState.value = SuccessBindState(isPersonalized = isPersonalized)
        log.d("VKID Bind promo. Show bind email success")
    }

    companion object {
        private const val VK_SESSION_EXPIRED = "VK_SESSION_EXPIRED"
        private const val VK_ACCOUNTS_LIMIT_CODE = 419
    }

    /**
     * An inner class, so each callback reaches this interactor's state flow and credential
     * lookups.
     */
    inner class VkTokensSignInListener : CredentialsExchanger.VkTokensListener {
        override fun getVkTokens(silentToken: String, uuid: String): VkTokensListenerResponse {
            return bindEmailWithSilentTokens(silentToken, uuid)
        }
    }
}
