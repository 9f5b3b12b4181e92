/*
 * Initializes the VK SDK and the SuperappKit sign-in stack during application setup. setUp reads
 * the configuration and, when social login is enabled or this is the VK build, takes one of two
 * paths. The first, initSuperAppKitInitInSdk, uses dispatchSdkInit to build an AppInfo, a
 * VkInitConfig and a URL provider and hands them to SocialAuthSdk. The second, initSuperappKit,
 * fills a SuperappKitConfig.Builder itself: it wires CredentialsExchanger, a silent-token
 * exchanger, browser actions and service groups, then calls setupVkConnect and configureBuilder,
 * and finally SuperappKit.init. Both paths share the legal-link fields set by initLegalLinks, and
 * the builder helpers also read the appInfo field, so those values must be set before the helpers
 * run.
 */
package ru.pelraro.setup

import android.app.Application
import android.content.Context
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import com.my.mail.R
import com.vk.api.sdk.VK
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
import com.vk.superapp.browser.ui.router.BaseSuperrappUiRouter
import com.vk.superapp.core.SuperappConfig
import java.io.File
import okhttp3.OkHttpClient
import ru.pelraro.MailApplication
import ru.pelraro.analytics.CredExchangerAnalyticsContainer
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger
import ru.pelraro.credentialsexchanger.core.VkCredResponse
import ru.pelraro.credentialsexchanger.data.network.urlprovider.UrlProvider
import ru.pelraro.credentialsexchanger.data.network.urlprovider.UrlProviderImpl
import ru.pelraro.logic.auth.SuperAppKitIds
import ru.pelraro.network.HostProviderWrapperImpl
import ru.pelraro.social.auth.domain.toVkIdAuthSource
import ru.pelraro.social.auth.presentation.UiManagerHolder
import ru.pelraro.social.auth.presentation.configureSuperappKit
import ru.pelraro.social_auth.domain.AppInfo
import ru.pelraro.social_auth.domain.VkInitConfig
import ru.pelraro.social_auth.presentation.SocialAuthSdk
import ru.pelraro.test_recognition.TestRecognition
import ru.pelraro.util.BuildVariantHelper
import ru.pelraro.util.DarkThemeUtils
import ru.pelraro.util.log.Log
import ru.pelraro.utils.buildUrl

/**
 * Open so that subclasses can supply other credential-exchange hosts through generateUrlProvider
 * and their own OkHttpClient through getHttpClient.
 */
open class SetUpSuperAppKit : SetUp {
    /**
     * Lateinit fields that only initLegalLinks assigns; reading them before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var serviceUserAgreement: String
    private lateinit var servicePrivacyPolicy: String
    /**
     * Assigned only in initSuperappKit, before setupVkConnect and configureBuilder read it; the
     * SDK path builds its own local AppInfo and never sets this field.
     */
    private lateinit var appInfo: SuperappConfig.AppInfo

    /**
     * Builds both legal URLs from scheme and host string resources chosen by build variant, with a
     * variant-specific path; every call overwrites the previous values.
     */
    private fun initLegalLinks(context: Context) {
        if (BuildVariantHelper.isVK()) {
            serviceUserAgreement = context.buildUrl(
                schemeResId = R.string.vk_service_user_agreement_scheme,
                hostResId = R.string.vk_service_user_agreement_host,
                path = "/vkcom_email/?act=terms&unauthorized=1",
            )
            servicePrivacyPolicy = context.buildUrl(
                schemeResId = R.string.vk_service_privacy_policy_scheme,
                hostResId = R.string.vk_service_privacy_policy_host,
                path = "/vkcom_email/?act=privacy&unauthorized=1",
            )
        } else {
            serviceUserAgreement = context.buildUrl(
                schemeResId = R.string.not_vk_service_user_agreement_scheme,
                hostResId = R.string.not_vk_service_user_agreement_host,
                path = "/legal/terms/common/ua",
            )
            servicePrivacyPolicy = context.buildUrl(
                schemeResId = R.string.not_vk_service_privacy_policy_scheme,
                hostResId = R.string.not_vk_service_privacy_policy_host,
                path = "/legal/terms/common/privacy",
            )
        }
    }

    private fun isDisabled(): Boolean = false

    /**
     * Does not start any SDK itself: it assembles the init inputs and passes them to action, which
     * runs synchronously before this method returns.
     */
    private fun dispatchSdkInit(
        context: Context,
        config: Configuration,
        action: (AppInfo, VkInitConfig, ru.pelraro.social_auth.domain.UrlProvider) -> Unit,
    ) {
        initLegalLinks(context)
        // A local of the social_auth AppInfo type; it shadows the SuperappConfig.AppInfo field,
        // which stays unset on this path.
        val appInfo = AppInfo(
            appName = context.getString(R.string.app_name),
            clientId = SuperAppKitIds.getSdkAppId(context),
            o2clientId = SuperAppKitIds.getClientId(context),
            appVersion = "14.107.0.67979",
            icon48 = R.drawable.ic_vkconnect_small,
            icon56 = R.drawable.ic_vkconnect_medium,
        )

        // Pinning defaults to on when the preference was never written; initSuperappKit reads the
        // same key with the same default.
        val isSslPinningEnabled = PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean("prefs_key_sak_ssl_pinning_enabled", true)

        val initConfig = VkInitConfig(
            clientSecret = SuperAppKitIds.getApiKey(context),
            serviceUserAgreement = serviceUserAgreement,
            servicePrivacyPolicy = servicePrivacyPolicy,
            isDarkThemeActive = DarkThemeUtils.isNightModeActive(context),
            isSSlEnabled = isSslPinningEnabled,
            // No config key exists for these three; false matches the CredentialsExchanger.Builder
            // defaults that the in-app init path uses.
            isSocialAccountEnabled = false,
            isSimpleChoiceFragment = false,
            isSuperAppkitLibverifyEnabled = config.socialLoginConfig.isSuperAppkitLibverifyEnabled,
            libverifyServicePrefix = R.string.libverify_service_prefix,
            admanInstallTrackerAppId = R.string.adman_install_tracker_app_id,
            isOauthTokensEventEnabled = false,
            isVkMailApp = BuildVariantHelper.isVK(),
            vkIdServiceGroupName = if (BuildVariantHelper.isMailVariant()) "mail" else null,
            vkSegments = config.segments,
        )

        val urlProvider = generateUrlProvider(context)
        // Wraps the credentials-exchanger UrlProvider in the social_auth UrlProvider type that
        // SocialAuthSdk expects.
        val kitUrlProvider = ru.pelraro.social_auth.domain.UrlProvider(urlProvider)

        action(appInfo, initConfig, kitUrlProvider)
    }

    /**
     * Adds the cache directory, the appInfo field, the debug settings and the tracker settings to
     * the builder; appInfo must already be assigned.
     */
    private fun configureBuilder(
        context: Context,
        builder: SuperappKitConfig.Builder,
    ): SuperappKitConfig.Builder {
        val mailApp = builder
            .setExternalDir(
                File(context.externalCacheDir, "/superapp/"),
            )
            .setApplicationInfo(
                appInfo = appInfo,
            )
            .setDebugConfig(
                debugConfig = SuperappConfig.DebugConfig(
                    false,
                    null,
                    null,
                    null,
                    null,
                    null,
                    TestRecognition.isTest,
                ),
            )
            .setMyTrackerId(
                context.getString(R.string.adman_install_tracker_app_id),
            )
            .setShouldInitMyTracker(
                false,
            )

        return mailApp
    }

    /**
     * Sets up the auth side of the kit: libverify, the API config, icons and legal links. It reads
     * appInfo and the legal-link fields, so it must run after initLegalLinks and the appInfo
     * assignment.
     */
    private fun setupVkConnect(
        context: Context,
        builder: SuperappKitConfig.Builder,
        config: Configuration.SocialLoginConfig
    ): SuperappKitConfig.Builder {
        // The enabled flag is a lambda, so it is read from config each time the SDK evaluates it,
        // not once at setup.
        val libverifyInfo = VkClientLibverifyInfo.create(
            { config.isSuperAppkitLibverifyEnabled },
            context.getString(R.string.libverify_service_prefix),
            null,
            false,
        )

        val baseApiConfig = VkClientAuthLib.createDefaultVkApiConfig(context)

        // Copies the library's default API config and changes only the client id, the logger and
        // the secret; toInt throws NumberFormatException if the stored app id is not numeric.
        val apiConfig = baseApiConfig.copy(
            clientId = SuperAppKitIds.getSdkAppId(context).toInt(),
            apiLogger = DefaultApiLogger(
                lazy { Logger.LogLevel.NONE },
                "VKSdkApi",
            ),
            clientSecret = SuperAppKitIds.getApiKey(context),
        )

        // getDrawable may return null; the !! below would then throw a NullPointerException during
        // setup.
        val vkMediumIcon = ContextCompat.getDrawable(context, R.drawable.ic_vkconnect_medium)
        val vkSmallIcon = ContextCompat.getDrawable(context, R.drawable.ic_vkconnect_small)
        builder.setAuthModelData(SuperAppKitIds.getApiKey(context), libverifyInfo)

        builder.configureSuperappKit(
            uiInfo = VkClientUiInfo(
                vkSmallIcon = vkSmallIcon!!,
                vkMediumIcon = vkMediumIcon!!,
                appName = appInfo.appName
            ),
            customVkIdLightIcon = R.drawable.ic_custom_vk_id_light,
            customVkIdDarkIcon = R.drawable.ic_custom_vk_id_dark,
        )

        builder.setApiConfig(
            config = apiConfig,
        ).setLegalInfoLinks(
            userAgreementLink = serviceUserAgreement,
            privacyPolicyLink = servicePrivacyPolicy,
        )
        return builder
    }

    /**
     * Production hosts come from string resources; any other host setting uses fixed test
     * hostnames. Both branches share the scheme resource.
     */
    protected open fun generateUrlProvider(context: Context): UrlProvider {
        val urlProvider = if (HostProviderWrapperImpl.isProductionHost) {
            val defScheme = context.resources.getString(R.string.credentials_exchanger_def_scheme)
            val accountHost = context.resources.getString(R.string.credentials_exchanger_account_mail_host)
            val aj_auth_host = context.resources.getString(R.string.credentials_exchanger_alt_aj_auth_host)
            val auth_host = context.resources.getString(R.string.credentials_exchanger_auth_host)
            UrlProviderImpl(
                defaultScheme = defScheme,
                accountMailHost = accountHost,
                altAjMailHost = aj_auth_host,
                authHost = auth_host,
            )
        } else {
            val defScheme = context.resources.getString(R.string.credentials_exchanger_def_scheme)
            val testHost = "account.test.host.example"
            val ajAuthHost = "test.auth.host.example"
            val authHost = "test.auth.host.example"
            UrlProviderImpl(
                defaultScheme = defScheme,
                accountMailHost = testHost,
                altAjMailHost = ajAuthHost,
                authHost = authHost,
            )
        }
        return urlProvider
    }

    /**
     * Returns null by default. That value is passed unchanged to CredentialsExchanger and to
     * SocialAuthSdk.
     */
    open fun getHttpClient(context: Context): OkHttpClient? = null

    /**
     * The SDK path: analytics and the HTTP client are prepared here, and SocialAuthSdk performs
     * the actual kit initialization from the values dispatchSdkInit builds.
     */
    protected fun initSuperAppKitInitInSdk(app: MailApplication, config: Configuration) {
        val bestAnalytics = CredExchangerAnalyticsContainer(app)
        val socialAuthAnalytics = bestAnalytics.socialAuthAnalytics
        val httpClient = getHttpClient(app)

        dispatchSdkInit(app, config) { appInfo, initConfig, urlProvider ->
            SocialAuthSdk().initSuperAppKit(
                application = app,
                appInfo = appInfo,
                initConfig = initConfig,
                urls = urlProvider,
                isTest = TestRecognition.isTest,
                analytics = socialAuthAnalytics,
                httpClient = httpClient
            )
        }
    }

    /**
     * The in-app path: builds and initializes the kit directly. initLegalLinks runs first because
     * setupVkConnect reads the legal-link fields.
     */
    protected fun initSuperappKit(context: Application, config: Configuration.SocialLoginConfig) {
        logger.d("initSuperappKit()")
        initLegalLinks(context)

        val mailApp = SuperappKitConfig.Builder(context)
            .isVkMailApp(BuildVariantHelper.isVK())

        appInfo = SuperappConfig.AppInfo(
            appName = context.getString(R.string.app_name),
            appId = SuperAppKitIds.getSdkAppId(context),
            appVersion = "14.107.0.67979",
        )

        // Chooses between the custom registration UI and the default one, based on the
        // social-login config.
        UiManagerHolder.setCustomUiEnabled(config.isVkRegDesignedFlowEnabled)

        // These static setters must run before any silent-token exchange, because the exchanger
        // below builds a fresh CredentialsExchanger that relies on them.
        CredentialsExchanger.setAnalytics(CredExchangerAnalyticsContainer(context).credExchangerAnalytics)
        CredentialsExchanger.setHttpClient(getHttpClient(context))
        CredentialsExchanger.setUrlProvider(generateUrlProvider(context))

        val isSslPinningEnabled = PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean("prefs_key_sak_ssl_pinning_enabled", true)
        mailApp.sslPinningEnabled(isSslPinningEnabled)

        // Called by the kit to turn a silent token into an access token and user id.
        mailApp.setSilentTokenExchanger(object : VkSilentTokenExchanger {
            override fun exchangeSilentToken(
                user: SilentAuthInfo,
                modifiedUser: VkFastLoginModifiedUser?,
                source: SilentAuthSource,
            ): VkSilentTokenExchanger.Result {
                // First asks CredentialsExchanger for a tokens response it may already hold. A
                // Success maps to Success, and a Fail maps to Error carrying its error in the
                // second slot. Only when that call returns null does it fall back to a fresh
                // credentials exchange.
                val result =
                    CredentialsExchanger.getVkTokensResponse(user.token, user.uuid)
                        ?.run {
                            when (this) {
                                is CredentialsExchanger.VkTokensListener.VkTokensListenerResponse.Success -> {
                                    VkSilentTokenExchanger.Result.Success(
                                        accessToken = vkAccessToken,
                                        userId = vkId.toLong(),
                                    )
                                }
                                is CredentialsExchanger.VkTokensListener.VkTokensListenerResponse.Fail -> {
                                    VkSilentTokenExchanger.Result.Error(
                                        null,
                                        error,
                                        true,
                                    )
                                }
                            }
                        }
                        ?: CredentialsExchanger.Builder().build().exchangeVkCredentials(
                            silentToken = user.token,
                            uuid = user.uuid,
                            source.toVkIdAuthSource()
                        )
                            .run {
                                when (this) {
                                    is VkCredResponse.Success -> {
                                        logger.d("exchangeSilentToken() success")
                                        VkSilentTokenExchanger.Result.Success(
                                            accessToken = vkToken,
                                            userId = vkId.toLong(),
                                        )
                                    }
                                    is VkCredResponse.Fail -> {
                                        logger.w("exchangeSilentToken() error = $error")
                                        VkSilentTokenExchanger.Result.Error(
                                            null,
                                            null,
                                            true,
                                        )
                                    }
                                }
                            }
                return result
            }
        })

        // Mini-app menu action ids that the kit's browser may offer.
        val supportedActions = setOf(
            R.id.vk_mini_app_delete,
            R.id.vk_mini_app_fave,
            R.id.vk_mini_app_notification,
            R.id.vk_mini_app_qr,
            R.id.vk_mini_app_add_to_home
        )

        mailApp.setBrowserConfig(
            browserConfig = SuperappConfig.BrowserConfig(supportedActions = supportedActions)
        )

        // The provider reloads the configuration on each call, so it returns the current segments
        // rather than those present at setup.
        mailApp.setServiceGroupMapProvider(
            provider = object : SuperappConfig.ServiceGroupMapProvider {
                override fun getServiceGroups(): Map<String, String> {
                    return ConfigurationRepository.from(context).configuration.segments
                }
            }
        )

        // The returned builders are discarded, so only changes made on mailApp itself reach
        // build().
        setupVkConnect(context, mailApp, config)
        configureBuilder(context, mailApp)

        val builtConfig = mailApp.build()
        val ui = SuperappUi(context)
        val commonBridges = SuperappKitCommon.BridgesCore(BaseSuperrappUiRouter(), ui, DefaultSuperappUiBridge)
        // Only IllegalStateException is caught and logged, which lets startup continue without the
        // kit; any other exception propagates out of setUp.
        try {
            SuperappKit.init(builtConfig, commonBridges)
        } catch (e: IllegalStateException) {
            logger.e("initSuperappKit failed", e)
        }
    }

    /**
     * Order matters: the configuration is loaded, VK is initialized, and SuperAppKitIds is
     * refreshed before either init path reads the ids.
     */
    override fun setUp(app: MailApplication) {
        val configuration = ConfigurationRepository.from(app).getConfiguration()
        if (isDisabled()) return
        VK.initialize(app)
        SuperAppKitIds.updateFromConfig(configuration)

        // The VK build variant initializes the kit even when the config flag is off; the SDK
        // module flag then selects between the two init paths.
        if (configuration.socialLoginConfig.isSuperAppkitEnabled || BuildVariantHelper.isVK()) {
            val sdkConfig = configuration.newAuthSdkConfig
            if (sdkConfig.socialAuthModuleConfig.isSuperAppKitInitEnabled) {
                initSuperAppKitInitInSdk(app, configuration)
            } else {
                initSuperappKit(app, configuration.socialLoginConfig)
            }
        }
    }

    /**
     * The theme is checked on every call, so the bridge follows night-mode changes made after
     * init.
     */
    class SuperappUi(private val context: Context) : SuperappUiDesignBridge {
        override fun isDarkThemeActive(): Boolean = DarkThemeUtils.isNightModeActive(context)
    }

    companion object {
        /**
         * The single logger that the whole class uses, including the silent-token exchanger.
         */
        private val logger = Log.getLog("SetUpSuperAppKit")
    }
}
