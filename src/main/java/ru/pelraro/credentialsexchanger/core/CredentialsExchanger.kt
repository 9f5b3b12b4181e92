/*
 * Gives the host app a single entry point to a credentials interactor. Instance methods forward
 * each call unchanged to the interactor that Builder creates. The companion object holds
 * process-wide settings: most are passed to the interactor's companion, which stores them in
 * shared holder objects, and one keeps a tokens listener of its own. Builder gathers flags, picks
 * an HTTP client and constructs CredentialsExchangerInteractorImpl. Companion state is static, so
 * a call to one of its setters affects the whole process rather than a single instance.
 */
package ru.pelraro.credentialsexchanger.core

import android.graphics.drawable.Drawable
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import ru.pelraro.credentialsexchanger.FromScreen
import ru.pelraro.credentialsexchanger.analytics.CredAnalyticsEvent
import ru.pelraro.credentialsexchanger.analytics.CredExchangerAnalytics
import ru.pelraro.credentialsexchanger.data.AnalyticsHolder
import ru.pelraro.credentialsexchanger.data.NetworkHolder
import ru.pelraro.credentialsexchanger.data.entity.VkIdAuthSource
import ru.pelraro.credentialsexchanger.data.network.MailOAuthResponse
import ru.pelraro.credentialsexchanger.data.network.urlprovider.UrlProvider
import ru.pelraro.credentialsexchanger.presentation.EsiaAuthCustomTabsHelper

class CredentialsExchanger(
    private val interactor: CredentialsExchangerInteractor,
) {

    companion object {
        /**
         * Held statically, so one listener serves all instances, and setting a new one replaces
         * the old.
         */
        private var vkTokensListener: VkTokensListener? = null

        /**
         * Adds a [VkAuthListener] for receiving authentication results.
         */
        fun addVkAuthListener(vkAuthListener: VkAuthListener) {
            // Besides registering the listener, the interactor runs any pending
            // CallbackHolder.onFinish action once and then clears it, so a second add does not
            // repeat that action.
            CredentialsExchangerInteractor.addVkAuthListener(vkAuthListener)
        }

        fun setVkTokensListener(listener: VkTokensListener) {
            // Stores the listener in the companion; getVkTokensResponse calls it on demand.
            vkTokensListener = listener
        }

        fun setAnalytics(analytics: CredExchangerAnalytics?) {
            CredentialsExchangerInteractor.setAnalytics(analytics)
        }

        fun setHttpClient(httpClient: OkHttpClient?) {
            CredentialsExchangerInteractor.setHttpClient(httpClient)
        }

        /**
         * Returns null when no tokens listener is set or after clearVkTokensListener; otherwise
         * returns the listener's own Success or Fail.
         */
        fun getVkTokensResponse(silentToken: String, uuid: String): VkTokensListener.VkTokensListenerResponse? {
            return vkTokensListener?.getVkTokens(silentToken, uuid)
        }

        /**
         * Removes a previously added [VkAuthListener].
         */
        fun removeVkAuthListener(vkAuthListener: VkAuthListener) {
            CredentialsExchangerInteractor.removeVkAuthListener(vkAuthListener)
        }

        fun clearVkTokensListener() {
            vkTokensListener = null
        }

        /**
         * Marks AuthHolder as logged in and stores the token; setClientId later sets the logged-in
         * flag back to false.
         */
        fun setVkAccessToken(accessToken: String) {
            CredentialsExchangerInteractor.setVkAccessToken(accessToken)
        }

        /**
         * Sets whether the app is the VK Mail app.
         */
        fun setVkMailApp(isVkMailApp: Boolean) {
            CredentialsExchangerInteractor.setVkMailApp(isVkMailApp)
        }

        /**
         * Sets AuthHolder.isLoggedIn to false and saves the given id in AuthHolder.silentToken,
         * undoing the logged-in state from setVkAccessToken.
         */
        fun setClientId(clientId: String) {
            CredentialsExchangerInteractor.setClientId(clientId)
        }

        fun setUrlProvider(provider: UrlProvider) {
            CredentialsExchangerInteractor.setUrlProvider(provider)
        }
    }

    /**
     * The result arrives through the listener; this call returns nothing.
     */
    fun bindEmailToVkId(accessToken: String, silentToken: String, uuid: String, password: String, listener: BindEmailToVKIDListener) {
        interactor.bindEmailToVkId(accessToken, silentToken, uuid, password, listener)
    }

    /**
     * Unlike bindEmailToVkId, the outcome comes back as the return value: a Success with a VK
     * token and id, or a Fail with an error string.
     */
    fun bindEmailSync(accessToken: String, silentToken: String, uuid: String, password: String): BindEmailResult {
        return interactor.bindEmailSync(accessToken, silentToken, uuid, password)
    }

    fun checkBind(accessToken: String, checkBindListener: CheckBindListener) {
        interactor.checkBind(accessToken, checkBindListener)
    }

    fun getEmailAuthData(preflightToken: String, email: String, callback: GetEmailAuthDataListener) {
        interactor.getEmailAuthData(preflightToken, email, callback)
    }

    fun authorizeViaEsia(fromScreen: FromScreen, listener: EsiaAuthListener) {
        interactor.authorizeViaEsia(fromScreen, listener)
    }

    fun getEmailsBoundToVkId(
        silentToken: String,
        uuid: String,
        clientId: String,
        callback: GetEmailsBoundToVKIDListener
    ) {
        interactor.getEmailsBoundToVkId(silentToken, uuid, clientId, callback)
    }

    fun getEmailBinds(
        accessToken: String,
        email: String,
        callBack: GetEmailBindsListener
    ) {
        interactor.getEmailBinds(accessToken, email, callBack)
    }

    fun requestMailOAuth(o2ClientId: String, authUrl: String): MailOAuthResponse {
        return interactor.requestMailOAuth(o2ClientId, authUrl)
    }

    fun fetchVkCredentials(): VkCredResponse {
        return interactor.fetchVkCredentials()
    }

    /**
     * Callers that omit source get VkIdAuthSource.Auth.
     */
    fun exchangeVkCredentials(
        silentToken: String,
        uuid: String,
        source: VkIdAuthSource = VkIdAuthSource.Auth
    ): VkCredResponse {
        return interactor.exchangeVkCredentials(silentToken, uuid, source)
    }

    /**
     * Starts the VK authorization flow.
     */
    fun startVkAuth(
        fromSignup: Boolean = false,
        authorizedEmails: ArrayList<String> = arrayListOf(),
        enteredEmail: String? = null,
        isVkidAuthWithoutPassword: Boolean = false,
    ) {
        // Order matters: the password-less flag wins over fromSignup, so fromSignup = true with
        // isVkidAuthWithoutPassword = true reports "FORCE_AUTH", while both false gives "LOGIN".
        val authType = when {
            isVkidAuthWithoutPassword -> "FORCE_AUTH"
            fromSignup -> "REGISTRATION"
            else -> "LOGIN"
        }
        // The event is sent before the flow starts, and it is skipped without error when no
        // analytics has been set.
        AnalyticsHolder.analytics?.sendEvent(
            CredAnalyticsEvent.StartVkAuth(authType)
        )
        interactor.startVkAuth(
            fromSignup,
            authorizedEmails,
            enteredEmail,
            isVkidAuthWithoutPassword,
        )
    }

    /**
     * Builder for creating instances of [CredentialsExchanger].
     */
    class Builder {

        private var drawable: Drawable? = null
        private var esiaHelper: EsiaAuthCustomTabsHelper? = null
        private var iconRes: Int? = null
        private var isWebviewFlow: Boolean = false
        /**
         * Read by buildHttpClient when httpClient is first used in build.
         */
        private var isLoggingEnabled: Boolean = true
        private var isWithoutPassword: Boolean = false
        private var isVkIdEnabled: Boolean = false
        /**
         * Used unless setBindType is called; the value goes straight to the interactor.
         */
        private var socialBindType: SocialBindType = SocialBindType.VK
        /**
         * Evaluated once, when build is first called. A client passed to setHttpClient afterwards
         * is not seen by this Builder.
         */
        private val httpClient: OkHttpClient by lazy { NetworkHolder.client ?: buildHttpClient() }

        fun setIconRes(res: Int?): Builder {
            this.iconRes = res
            return this
        }

        fun setEsiaHelper(esiaAuthCustomTabsHelper: EsiaAuthCustomTabsHelper): Builder {
            this.esiaHelper = esiaAuthCustomTabsHelper
            return this
        }

        fun setVkIdEnabled(enabled: Boolean): Builder {
            this.isVkIdEnabled = enabled
            return this
        }

        fun setWithoutPassword(enabled: Boolean): Builder {
            this.isWithoutPassword = enabled
            return this
        }

        /**
         * Sets whether the webview flow is enabled.
         */
        fun setWebviewFlow(isWebviewFlow: Boolean): Builder {
            this.isWebviewFlow = isWebviewFlow
            return this
        }

        /**
         * Sets whether logging is enabled.
         */
        fun setLoggingEnabled(isLoggingEnabled: Boolean): Builder {
            this.isLoggingEnabled = isLoggingEnabled
            return this
        }

        fun setBindType(socialBindType: SocialBindType): Builder {
            this.socialBindType = socialBindType
            return this
        }

        /**
         * Builds and returns the [CredentialsExchanger] instance.
         */
        fun build(): CredentialsExchanger {
            // Each call makes a new interactor from the current flag values. All builds from one
            // Builder share the same lazily created client, so changing logging after the first
            // build has no effect.
            val interactor = CredentialsExchangerInteractorImpl(
                drawable,
                iconRes,
                socialBindType,
                esiaHelper,
                isWebviewFlow,
                httpClient,
                isWithoutPassword,
                isVkIdEnabled
            )
            return CredentialsExchanger(interactor)
        }

        private fun buildHttpClient(): OkHttpClient {
            // Only reached when NetworkHolder.client is null at the first build.
            return OkHttpClient.Builder().apply {
                if (isLoggingEnabled) {
                    val interceptor = HttpLoggingInterceptor()
                    // BODY level writes full request and response bodies, headers included, to the
                    // log.
                    interceptor.level = HttpLoggingInterceptor.Level.BODY
                    addInterceptor(interceptor)
                }
                connectTimeout(30, TimeUnit.SECONDS)
                writeTimeout(30, TimeUnit.SECONDS)
                readTimeout(30, TimeUnit.SECONDS)
            }.build()
        }
    }

    interface VkTokensListener {
        fun getVkTokens(silentToken: String, uuid: String): VkTokensListenerResponse

        /**
         * Returned by getVkTokens and passed out unchanged by getVkTokensResponse; Success carries
         * the VK access token and id, and Fail carries an error text.
         */
        sealed class VkTokensListenerResponse {
            data class Success(val vkAccessToken: String, val vkId: String): VkTokensListenerResponse()
            data class Fail(val error: String): VkTokensListenerResponse()
        }
    }

    /**
     * stringToken is the external string form of each value; fromString maps it back.
     */
    enum class SocialBindType(val stringToken: String) {
        VK("vk_bind"),
        VK_WITHOUT_BIND("vk_without_bind"),
        ESIA("esia_bind"),
        UNKNOWN("unknown");

        companion object {
            /**
             * Lets Java callers write SocialBindType.fromString without going through Companion.
             */
            @JvmStatic
            fun fromString(stringToken: String?): SocialBindType {
                // The match is exact and case-sensitive: "esia_bind" gives ESIA, while "ESIA", an
                // unlisted value or null gives UNKNOWN.
                return entries.find { it.stringToken == stringToken } ?: UNKNOWN
            }
        }
    }
}
