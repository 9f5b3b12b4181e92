/*
 * Collects the host's settings through a fluent Builder, and build turns them into the two configs
 * the kit needs: SuperappKitCommon.Config for all modules and VkClientAuthLibConfig for the
 * sign-in library. Setters only store a value and return the builder, so their order does not
 * matter and the last call of a setter wins. build checks four required values, fills defaults for
 * the rest and creates new executors on each call, so two builds give two separate sets of thread
 * pools.
 */
package com.vk.superapp

import android.app.Application
import com.vk.api.sdk.VKApiConfig
import com.vk.auth.main.VkClientAuthLib
import com.vk.auth.main.VkClientAuthLibConfig
import com.vk.auth.main.VkClientAuthModel
import com.vk.auth.main.VkClientAuthUiManager
import com.vk.auth.main.VkClientLegalInfo
import com.vk.auth.main.VkClientLibverifyInfo
import com.vk.auth.main.VkClientStorage
import com.vk.auth.main.VkClientUiInfo
import com.vk.auth.main.VkSilentTokenExchanger
import com.vk.silentauth.client.VkSilentAuthInfoProvider
import com.vk.stat.sak.SakEventFilter
import com.vk.superapp.core.SuperappConfig
import com.vk.toggle.anonymous.AnonymousFeatureManager
import com.vk.toggle.garbage.FeatureSet
import java.io.File
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** The whole setup of the kit as the host gives it to [SuperappKit.init]; made by [Builder]. */
class SuperappKitConfig private constructor(
    val common: SuperappKitCommon.Config,
    val authLibConfig: VkClientAuthLibConfig,
    val externalDir: File?,
    val myTrackerId: String?,
    val shouldInitMyTracker: Boolean,
) {

    /**
     * The application becomes the app context of both configs and the context of the auth model,
     * the silent-auth provider and the client storage.
     */
    class Builder(private val application: Application) {
        private var isVkMailApp = false
        /**
         * SSL pinning stays on unless sslPinningEnabled(false) is called.
         */
        private var sslPinningEnabled = true
        private var silentTokenExchanger: VkSilentTokenExchanger? = null
        private var browserConfig = SuperappConfig.BrowserConfig()
        private var serviceGroupMapProvider: SuperappConfig.ServiceGroupMapProvider? = null
        private var externalDir: File? = null
        private var appInfo: SuperappConfig.AppInfo? = null
        private var debugConfig = SuperappConfig.DebugConfig()
        private var myTrackerId: String? = null
        /**
         * Defaults to true; build only carries it into SuperappKitConfig.
         */
        private var shouldInitMyTracker = true
        private var authModelData: VkClientAuthLibConfig.AuthModelData? = null
        private var uiInfo: VkClientUiInfo? = null
        /**
         * A manager given directly wins, so uiInfo is read only when no manager was set.
         */
        private var uiManager: VkClientAuthUiManager? = null
        private var apiConfig: VKApiConfig? = null
        private var legalInfo: VkClientLegalInfo? = null
        private var anonymousFeatureSettings: SuperappConfig.AnonymousFeatureSettings? = null

        fun isVkMailApp(isVkMailApp: Boolean) = apply { this.isVkMailApp = isVkMailApp }

        fun sslPinningEnabled(enabled: Boolean) = apply { sslPinningEnabled = enabled }

        fun setSilentTokenExchanger(exchanger: VkSilentTokenExchanger) = apply { silentTokenExchanger = exchanger }

        fun setBrowserConfig(browserConfig: SuperappConfig.BrowserConfig) = apply { this.browserConfig = browserConfig }

        fun setServiceGroupMapProvider(provider: SuperappConfig.ServiceGroupMapProvider) =
            apply { serviceGroupMapProvider = provider }

        fun setExternalDir(dir: File) = apply { externalDir = dir }

        fun setApplicationInfo(appInfo: SuperappConfig.AppInfo) = apply { this.appInfo = appInfo }

        fun setDebugConfig(debugConfig: SuperappConfig.DebugConfig) = apply { this.debugConfig = debugConfig }

        fun setMyTrackerId(id: String) = apply { myTrackerId = id }

        fun setShouldInitMyTracker(shouldInit: Boolean) = apply { shouldInitMyTracker = shouldInit }

        /**
         * The client secret and the libverify info are stored together, and build hands them to
         * VkClientAuthModel.
         */
        fun setAuthModelData(clientSecret: String, libverifyInfo: VkClientLibverifyInfo) =
            apply { authModelData = VkClientAuthLibConfig.AuthModelData(clientSecret, libverifyInfo) }

        fun setAuthUiManagerData(uiInfo: VkClientUiInfo) = apply { this.uiInfo = uiInfo }

        fun setAuthUiManager(manager: VkClientAuthUiManager) = apply { uiManager = manager }

        fun setApiConfig(config: VKApiConfig) = apply { apiConfig = config }

        /**
         * Without this call, build asks VkClientAuthLib for its VK Connect terms and privacy URLs.
         */
        fun setLegalInfoLinks(userAgreementLink: String, privacyPolicyLink: String) =
            apply { legalInfo = VkClientLegalInfo(userAgreementLink, privacyPolicyLink) }

        /**
         * Without this call, anonymous features use an AnonymousFeatureManager whose login check
         * is VkClientAuthLib.isLoggedIn, together with an empty FeatureSet.
         */
        fun setAnonymousFeatureSettings(settings: SuperappConfig.AnonymousFeatureSettings) =
            apply { anonymousFeatureSettings = settings }

        /** Fails when the API config, the auth model data, the UI info or the app info is missing. */
        fun build(): SuperappKitConfig {
            // The checks run in this order, so when several values are missing only the first is
            // reported: the API config, then the auth model data, then the UI manager or UI info,
            // then the app info.
            val apiConfig = checkNotNull(apiConfig) { "setApiConfig was not called" }
            val modelData = checkNotNull(authModelData) { "setAuthModelData was not called" }
            val uiManager = uiManager
                ?: VkClientAuthUiManager(checkNotNull(uiInfo) { "setAuthUiManagerData was not called" }, false)
            val appInfo = checkNotNull(appInfo) { "setApplicationInfo was not called" }
            // A cached pool serves computation and a single thread serves low-priority work, so
            // low-priority tasks run one at a time in the order they were submitted.
            val executor = Executors.newCachedThreadPool()
            val lowPriority = Executors.newSingleThreadExecutor()
            // The provider hands out the same two executors on every call, so SuperappKit.init and
            // the API core get the same computation pool from it.
            val executorProvider = object : SuperappConfig.ExecutorProvider {
                override val lowPriorityExecutor: Executor = lowPriority
                override fun getComputationExecutor(): Executor = executor
            }
            val common = SuperappKitCommon.Config(
                appContext = application,
                appInfo = appInfo,
                debugConfig = debugConfig,
                browserConfig = browserConfig,
                anonymousFeatureSettings = anonymousFeatureSettings
                    ?: SuperappConfig.AnonymousFeatureSettings(
                        AnonymousFeatureManager(false) { VkClientAuthLib.isLoggedIn() },
                        { FeatureSet() }
                    ),
                serviceGroupMapProvider = serviceGroupMapProvider,
                executorProvider = executorProvider,
            )
            // statEventConfig uses the app name with a new SakEventFilter; silentTokenExchanger
            // stays null when it was not set.
            val authLibConfig = VkClientAuthLibConfig(
                appContext = application,
                apiConfig = apiConfig,
                authModel = VkClientAuthModel(application, modelData),
                authUiManager = uiManager,
                silentAuthInfoProvider = VkSilentAuthInfoProvider(application),
                clientStorage = VkClientStorage(application),
                clientLegalInfo = legalInfo ?: VkClientLegalInfo(
                    VkClientAuthLib.getVkConnectTermsUrl().toString(),
                    VkClientAuthLib.getVkConnectPrivacyUrl().toString()
                ),
                statEventConfig = VkClientAuthLibConfig.StatEventConfig(appInfo.appName, null, SakEventFilter()),
                enableSslPinning = sslPinningEnabled,
                silentTokenExchanger = silentTokenExchanger,
                isVkMailApp = isVkMailApp,
            )
            // externalDir and myTrackerId stay null when not set; all three values are carried
            // over as given.
            return SuperappKitConfig(common, authLibConfig, externalDir, myTrackerId, shouldInitMyTracker)
        }
    }
}
