package ru.pelraro.credentialsexchanger.core

import okhttp3.OkHttpClient
import ru.pelraro.credentialsexchanger.FromScreen
import ru.pelraro.credentialsexchanger.analytics.CredExchangerAnalytics
import ru.pelraro.credentialsexchanger.data.AnalyticsHolder
import ru.pelraro.credentialsexchanger.data.AuthHolder
import ru.pelraro.credentialsexchanger.data.CallbackHolder
import ru.pelraro.credentialsexchanger.data.GeneralHolder
import ru.pelraro.credentialsexchanger.data.NetworkHolder
import ru.pelraro.credentialsexchanger.data.entity.VkIdAuthSource
import ru.pelraro.credentialsexchanger.data.network.MailOAuthResponse
import ru.pelraro.credentialsexchanger.data.network.urlprovider.UrlProvider

/**
 * Interface representing the core functionality for managing credentials exchange.
 *
 * This interactor provides methods for authorizing via ESIA, obtaining email bindings, and managing VK authorization.
 */
interface CredentialsExchangerInteractor {

    companion object {

        /**
         * Adds a [VkAuthListener] for receiving authentication results.
         */
        fun addVkAuthListener(vkAuthListener: VkAuthListener) {
            // The listener is added before the pending onFinish runs, so it is registered when
            // that callback fires. Clearing onFinish afterwards makes it run once, not again for
            // later listeners.
            CallbackHolder.addListener(vkAuthListener)
            CallbackHolder.onFinish?.invoke()
            CallbackHolder.onFinish = null
        }

        fun setAnalytics(analytics: CredExchangerAnalytics?) {
            AnalyticsHolder.analytics = analytics
        }

        fun setHttpClient(httpClient: OkHttpClient?) {
            // Passing null clears the shared client, so the next Builder creates its own.
            NetworkHolder.client = httpClient
        }

        /**
         * Removes a previously added [VkAuthListener].
         */
        fun removeVkAuthListener(vkAuthListener: VkAuthListener) {
            CallbackHolder.removeListener(vkAuthListener)
        }

        fun setVkAccessToken(accessToken: String) {
            // Marks the shared state as logged in along with the token; setClientId below reverses
            // the flag.
            AuthHolder.isLoggedIn = true
            AuthHolder.accessToken = accessToken
        }

        /**
         * Sets whether the app is the VK Mail app.
         */
        fun setVkMailApp(isVkMailApp: Boolean) {
            // Stored in GeneralHolder.isEnabled, the flag other code reads.
            GeneralHolder.isEnabled = isVkMailApp
        }

        fun setClientId(clientId: String) {
            AuthHolder.apply {
                // Marks the state as logged out and keeps the client id in silentToken. Any access
                // token set earlier is left in place.
                isLoggedIn = false
                silentToken = clientId
            }
        }

        fun setUrlProvider(provider: UrlProvider) {
            NetworkHolder.urlProvider = provider
        }

    }

    fun requestMailOAuth(o2ClientId: String, authUrl: String): MailOAuthResponse

    fun bindEmailSync(accessToken: String, silentToken: String, uuid: String, password: String): BindEmailResult

    fun getEmailsBoundToVkId(silent_token: String, uuid: String, clientId: String, listener: GetEmailsBoundToVKIDListener)

    /**
     * Exchanges a VK ID token to obtain credentials.
     */
    fun exchangeVkCredentials(
        silentToken: String,
        uuid: String,
        source: VkIdAuthSource,
    ): VkCredResponse

    /**
     * Fetches VK credentials.
     */
    fun fetchVkCredentials(): VkCredResponse

    /**
     * Authorizes via ESIA.
     */
    fun authorizeViaEsia(fromScreen: FromScreen, listener: EsiaAuthListener)

    /**
     * Binds an email to the VK ID.
     */
    fun bindEmailToVkId(accessToken: String, silentToken: String, uuid: String, password: String, listener: BindEmailToVKIDListener)

    /**
     * Starts the VK authorization flow.
     */
    fun startVkAuth(fromSignup: Boolean, authorizedEmails: ArrayList<String>, enteredEmail: String?, isVkidAuthWithoutPassword: Boolean)

    /**
     * Retrieves email bindings for the given access token and email.
     */
    fun getEmailBinds(accessToken: String, email: String, listener: GetEmailBindsListener)

    /**
     * Retrieves email authentication data for the specified email.
     */
    fun getEmailAuthData(preflightToken: String, email: String, listener: GetEmailAuthDataListener)

    /**
     * Checks if the user is bound to a VK account.
     */
    fun checkBind(accessToken: String, checkBindListener: CheckBindListener)

}
