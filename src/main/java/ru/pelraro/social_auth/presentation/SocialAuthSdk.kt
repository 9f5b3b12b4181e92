/*
 * Sets up and starts the VK SuperappKit for social login, and registers a silent-token exchanger
 * that turns VK silent-auth data into an access token through CredentialsExchanger.
 * initSuperAppKit saves GeneralConfigs in the companion and passes analytics, the HTTP client,
 * URLs and the mail-app flag to CredentialsExchanger. It then fills one SuperappKitConfig.Builder
 * in its own apply block, in setupVkConnect and in configureMyTracker, builds it and calls
 * SuperappKit.init. The companion holds the state shared by all instances: configs, the latest
 * access token and analytics. initSuperAppKit must run before any silent exchange, because the
 * exchange reads the lateinit configs.
 */
package ru.pelraro.social_auth.presentation

import android.app.Application
import android.content.Context
import androidx.core.content.ContextCompat
import com.vk.api.sdk.VKApiConfig
import com.vk.api.sdk.utils.log.DefaultApiLogger
import com.vk.api.sdk.utils.log.Logger
import com.vk.auth.main.SilentAuthSource
import com.vk.auth.main.VkClientAuthLib
import com.vk.auth.main.VkClientLibverifyInfo
import com.vk.auth.main.VkClientUiInfo
import com.vk.auth.main.VkFastLoginModifiedUser
import com.vk.auth.main.VkSilentTokenExchanger
import com.vk.silentauth.SilentAuthInfo
import com.vk.superapp.SuperappKit
import com.vk.superapp.SuperappKitCommon
import com.vk.superapp.SuperappKitConfig
import com.vk.superapp.bridges.DefaultSuperappUiBridge
import com.vk.superapp.bridges.SuperappUiDesignBridge
import com.vk.superapp.browser.R
import com.vk.superapp.browser.ui.router.BaseSuperrappUiRouter
import com.vk.superapp.core.SuperappConfig
import java.io.File
import okhttp3.OkHttpClient
import ru.pelraro.credentialsexchanger.analytics.CredExchangerAnalytics
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger
import ru.pelraro.credentialsexchanger.core.VkCredResponse
import ru.pelraro.credentialsexchanger.data.entity.VkIdAuthSource
import ru.pelraro.social.auth.domain.toVkIdAuthSource
import ru.pelraro.social_auth.domain.AppInfo
import ru.pelraro.social_auth.domain.UrlProvider
import ru.pelraro.social_auth.domain.VkInitConfig
import ru.pelraro.social_auth.domain.analytics.SocialAuthAnalytics
import ru.pelraro.social_auth.domain.analytics.SuperAppKitAnalyticsEvent
import ru.pelraro.util.log.Log

class SocialAuthSdk {

    /**
     * Handed to SuperappKit by setSilentTokenExchanger. It first tries exchangeVkTokens, and only
     * when that returns null does it fall back to a full exchange with the silent-auth source
     * mapped to a VkIdAuthSource.
     */
    private val silentTokenListener = object : VkSilentTokenExchanger {

        override fun exchangeSilentToken(
            user: SilentAuthInfo,
            modifiedUser: VkFastLoginModifiedUser?,
            source: SilentAuthSource
        ): VkSilentTokenExchanger.Result =
            exchangeVkTokens(user) ?: this@SocialAuthSdk.exchangeSilentToken(user, source.toVkIdAuthSource())
    }

    /**
     * Builds a new CredentialsExchanger for each call. On success the token is also stored in the
     * companion's accessToken, so getAccessToken returns it, and vkId is widened to Long. On
     * failure the error text is only logged, and the result is marked invalid with no message.
     */
    private fun exchangeSilentToken(
        user: SilentAuthInfo,
        source: VkIdAuthSource,
    ): VkSilentTokenExchanger.Result {
        // Must come before the exchange so the exchanger uses the configured client id. If
        // initSuperAppKit has not run, reading the lateinit configs throws
        // UninitializedPropertyAccessException.
        applyClientId()
        return when (
            val response =
                CredentialsExchanger.Builder().build()
                    .exchangeVkCredentials(user.token, user.uuid, source)
        ) {
            is VkCredResponse.Success -> {
                log.d("exchangeSilentToken() success")
                accessToken = response.vkToken
                VkSilentTokenExchanger.Result.Success(response.vkToken, response.vkId.toLong())
            }
            is VkCredResponse.Fail -> {
                log.w("exchangeSilentToken() error = ${response.error}")
                VkSilentTokenExchanger.Result.Error(cause = null, errorMessage = null, isInvalid = true)
            }
        }
    }

    /**
     * Returns null when CredentialsExchanger has no tokens response for this token and uuid, which
     * sends the listener to the full exchange. Unlike that path, a success here does not update
     * accessToken, and a failure forwards its error message.
     */
    private fun exchangeVkTokens(
        user: SilentAuthInfo,
    ): VkSilentTokenExchanger.Result? {
        val response = CredentialsExchanger.getVkTokensResponse(user.token, user.uuid) ?: return null
        return when (response) {
            is CredentialsExchanger.VkTokensListener.VkTokensListenerResponse.Success ->
                VkSilentTokenExchanger.Result.Success(
                    response.vkAccessToken,
                    response.vkId.toLong(),
                )
            is CredentialsExchanger.VkTokensListener.VkTokensListenerResponse.Fail ->
                VkSilentTokenExchanger.Result.Error(
                    cause = null,
                    errorMessage = response.error,
                    isInvalid = true,
                )
        }
    }

    /**
     * Points SuperappKit's external files to a superapp folder in the external cache and turns
     * analytic logging on only for test builds. Server error logging is always off.
     */
    private fun configureMyTracker(
        builder: SuperappKitConfig.Builder,
        context: Context,
        appInfo: AppInfo,
        admanInstallTrackerAppId: Int,
        isTest: Boolean,
    ) {
        builder.setExternalDir(File(context.externalCacheDir, "/superapp/"))
        builder.setApplicationInfo(appInfo.toSuperappConfig())
        builder.setDebugConfig(
            SuperappConfig.DebugConfig(
                shouldLogServerErrorResponses = false,
                shouldLogAnalytic = isTest,
            ),
        )

        // admanInstallTrackerAppId is a string resource id, so the tracker id is read from
        // resources. The id is set, but the kit is told not to initialise MyTracker itself.
        val myTrackerId = context.getString(admanInstallTrackerAppId)
        builder.setMyTrackerId(myTrackerId)
        builder.setShouldInitMyTracker(false)
    }

    /**
     * The libverify flag is given as a lambda, so the kit reads
     * config.isSuperAppkitLibverifyEnabled whenever it asks, not once. Libverify calls stay
     * disabled in every case.
     */
    private fun setupVkConnect(
        builder: SuperappKitConfig.Builder,
        context: Context,
        appInfo: AppInfo,
        config: VkInitConfig,
    ) {
        val libverifyInfo = VkClientLibverifyInfo.create(
            isEnabled = { config.isSuperAppkitLibverifyEnabled },
            servicePrefix = context.getString(config.libverifyServicePrefix),
            shouldUseLibverifyCalls = false,
        )

        // Starts from the library's default API config and overrides only the client id, secret
        // and a logger at level NONE. appInfo.clientId must be numeric, or toInt throws
        // NumberFormatException.
        val apiConfig = VkClientAuthLib.createDefaultVkApiConfig(context).copy(
            clientId = appInfo.clientId.toInt(),
            clientSecret = config.clientSecret,
            logger = DefaultApiLogger(lazy { Logger.LogLevel.NONE }, "VKSdkApi")
        )

        // getDrawable can return null. The `!!` below then throws NullPointerException, which
        // escapes initSuperAppKit because it happens before the try block.
        val icon48 = ContextCompat.getDrawable(context, appInfo.icon48)
        val icon56 = ContextCompat.getDrawable(context, appInfo.icon56)

        builder.setAuthModelData(config.clientSecret, libverifyInfo)
        builder.setAuthUiManagerData(
            VkClientUiInfo(
                vkSmallIcon = icon48!!,
                vkMediumIcon = icon56!!,
                appName = appInfo.appName,
            ),
        )
        builder.setApiConfig(apiConfig)
        builder.setLegalInfoLinks(
            userAgreementLink = config.serviceUserAgreement,
            privacyPolicyLink = config.servicePrivacyPolicy,
        )
    }

    /**
     * A snapshot of the init inputs, exposed through getConfigs. applyClientId reads clientId from
     * it.
     */
    data class GeneralConfigs(
        val appIcon: Int?,
        val clientId: String,
        val o2clientId: String,
        val isOauthTokensEventEnabled: Boolean,
        val isSocialAccountEnabled: Boolean,
        val isSimpleChoiceFragment: Boolean,
    )

    fun initSuperAppKit(
        application: Application,
        appInfo: AppInfo,
        initConfig: VkInitConfig,
        urls: UrlProvider,
        isTest: Boolean,
        analytics: SocialAuthAnalytics?,
        httpClient: OkHttpClient?,
    ) {
        /**
         * Assigned first, so isInitialized reports true even if a later step of this method
         * throws.
         */
        configs = GeneralConfigs(
            appIcon = appInfo.appIcon,
            clientId = appInfo.clientId,
            o2clientId = appInfo.o2clientId,
            isOauthTokensEventEnabled = initConfig.isOauthTokensEventEnabled,
            isSocialAccountEnabled = initConfig.isSocialAccountEnabled,
            isSimpleChoiceFragment = initConfig.isSimpleChoiceFragment,
        )

        /**
         * Analytics is replaced only when one is passed. A null argument keeps whatever an earlier
         * call stored. The anonymous adapter forwards CredentialsExchanger events to the same
         * analytics object.
         */
        if (analytics != null) {
            SocialAuthSdk.analytics = analytics
            CredentialsExchanger.setAnalytics(
                object : CredExchangerAnalytics() {
                    override fun onAnalyticEvent(eventName: String, params: Map<String, String>?) {
                        analytics.onAnalyticEvent(eventName, params)
                    }
                },
            )
        }
        CredentialsExchanger.setHttpClient(httpClient)

        CredentialsExchanger.setUrlProvider(urls.urlProvider)
        CredentialsExchanger.setVkMailApp(initConfig.isVkMailApp)
        /**
         * Menu items taken out of the mini-app browser through its BrowserConfig.
         */
        val hiddenMenuItems = setOf(
            R.id.vk_mini_app_delete,
            R.id.vk_mini_app_fave,
            R.id.vk_mini_app_notification,
            R.id.vk_mini_app_qr,
            R.id.vk_mini_app_add_to_home,
        )
        val superAppKitConfigBuilder = SuperappKitConfig.Builder(application)
            .apply {
                isVkMailApp(initConfig.isVkMailApp)
                sslPinningEnabled(initConfig.isSSlEnabled)
                setSilentTokenExchanger(silentTokenListener)
                setBrowserConfig(SuperappConfig.BrowserConfig(hiddenMenuItems))
                // The segments are copied into a mutable map so that vkIdServiceGroupName can
                // override any "name" entry. For example, {"name" to "a"} with group name "b"
                // gives {"name" to "b"}.
                // Entries without a value are left out, as the provider hands on a map of strings.
                val segment = mutableMapOf<String, String>().apply {
                    initConfig.vkSegments.forEach { entry ->
                        val value = entry.value ?: return@forEach
                        this[entry.key.toString()] = value.toString()
                    }
                }
                initConfig.vkIdServiceGroupName?.let { segment.put("name", it) }

                setServiceGroupMapProvider(
                    object : SuperappConfig.ServiceGroupMapProvider {
                        // Returns the one map built above on every call, so every caller sees the
                        // same segments.
                        override fun getServiceGroups() = segment
                    },
                )
            }

        setupVkConnect(
            builder = superAppKitConfigBuilder,
            context = application,
            appInfo = appInfo,
            config = initConfig,
        )

        configureMyTracker(
            builder = superAppKitConfigBuilder,
            context = application,
            appInfo = appInfo,
            admanInstallTrackerAppId = initConfig.admanInstallTrackerAppId,
            isTest = isTest,
        )

        /**
         * Must follow setupVkConnect and configureMyTracker, since both only add settings to this
         * builder.
         */
        val superAppKitConfig = superAppKitConfigBuilder.build()

        /**
         * The design bridge reports the dark-theme flag as it was at init time. It does not follow
         * later theme changes.
         */
        val superappBridgesCore = SuperappKitCommon.BridgesCore(
            baseSuperrappUiRouter = BaseSuperrappUiRouter(),
            designBridge = SuperappUi(isDarkThemeActive = initConfig.isDarkThemeActive),
            uiBridge = DefaultSuperappUiBridge,
        )

        /**
         * Only IllegalStateException is caught. It is logged and reported as an init-error event,
         * and any other exception propagates. The success event is sent only after init returns
         * normally.
         */
        try {
            SuperappKit.init(superAppKitConfig, superappBridgesCore)
            SocialAuthSdk.analytics?.sendEvent(
                SuperAppKitAnalyticsEvent.SuperAppKitInitSuccess,
            )
        } catch (ex: IllegalStateException) {
            SocialAuthSdk.analytics?.sendEvent(
                SuperAppKitAnalyticsEvent.SuperAppKitInitError(ex.message),
            )
            log.e("initSuperappKit failed", ex)
        }
    }

    /**
     * Answers isDarkThemeActive with the fixed value it was created with.
     */
    private class SuperappUi(
        private val isDarkThemeActive: Boolean,
    ) : SuperappUiDesignBridge {
        override fun isDarkThemeActive() = isDarkThemeActive
    }

    /**
     * Companion state is shared by every SocialAuthSdk instance, so a later initSuperAppKit call
     * overwrites configs and possibly analytics for all of them.
     */
    companion object {
        private lateinit var configs: GeneralConfigs
        private var accessToken: String? = null
        private var analytics: SocialAuthAnalytics? = null
        private val log = Log.getLog("SocialAuthSdk")

        /**
         * Throws UninitializedPropertyAccessException before initSuperAppKit has run. Callers can
         * check isInitialized first.
         */
        fun getConfigs(): GeneralConfigs = configs

        /**
         * Holds only tokens from the full exchange path, and stays null until one succeeds.
         */
        fun getAccessToken(): String? = accessToken

        fun getAnalytics(): SocialAuthAnalytics? = analytics

        fun isInitialized() = this::configs.isInitialized

        fun applyClientId() {
            CredentialsExchanger.setClientId(configs.clientId)
        }
    }
}
