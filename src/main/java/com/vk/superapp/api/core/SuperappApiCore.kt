package com.vk.superapp.api.core

import android.content.Context
import com.vk.api.external.anonymous.AnonymousTokenProvider
import com.vk.api.sdk.VKApiManager
import com.vk.core.util.DeviceIdProvider
import com.vk.superapp.core.SuperappConfig

/**
 * What the kit's API calls run with: the API manager, the app id, hosts and device ids. The kit's
 * init sets it up once; reading it before throws.
 */
object SuperappApiCore {

    private const val DEFAULT_OAUTH_HOST = "oauth.vk.example"
    private const val DEFAULT_STATIC_HOST = "static.vk.example"

    private lateinit var appContext: Context
    lateinit var apiManager: VKApiManager
        private set
    lateinit var executorProvider: SuperappConfig.ExecutorProvider
        private set
    private var debugConfig: SuperappConfig.DebugConfig = SuperappConfig.DebugConfig()
    private var sakVersion: String = ""
    private var inAppBilling: Boolean = false

    var apiAppId: Int = 0
        private set

    /** Host-given id of the device outside the kit (for example an ad id); may be absent. */
    var externalDeviceId: String? = null
        private set

    /** The secret of the app, sent with its id by the OAuth calls that need it. */
    var apiAppSecret: String = ""
        private set

    /** Gives the anonymous token of calls made without a user; null: there is none. */
    var anonymousTokenProvider: AnonymousTokenProvider? = null
        private set

    fun init(
        context: Context,
        apiManager: VKApiManager,
        apiAppId: Int,
        executorProvider: SuperappConfig.ExecutorProvider,
        debugConfig: SuperappConfig.DebugConfig = SuperappConfig.DebugConfig(),
        sakVersion: String = "",
        hasInAppBilling: Boolean = false,
        externalDeviceId: String? = null,
        apiAppSecret: String = "",
        anonymousTokenProvider: AnonymousTokenProvider? = null,
    ) {
        this.appContext = context.applicationContext
        this.apiManager = apiManager
        this.apiAppId = apiAppId
        this.executorProvider = executorProvider
        this.debugConfig = debugConfig
        this.sakVersion = sakVersion
        this.inAppBilling = hasInAppBilling
        this.externalDeviceId = externalDeviceId
        this.apiAppSecret = apiAppSecret
        this.anonymousTokenProvider = anonymousTokenProvider
    }

    val deviceId: String get() = DeviceIdProvider.getDeviceId(appContext)

    val oauthHost: String get() = debugConfig.oauthHost ?: DEFAULT_OAUTH_HOST

    /** Where the token call of the OAuth sign-in goes: the OAuth host. */
    val oauthTokenHost: String get() = oauthHost

    val staticHost: String get() = debugConfig.staticHost ?: DEFAULT_STATIC_HOST

    fun debugConfig(): SuperappConfig.DebugConfig = debugConfig

    fun getApplicationContext(): Context = appContext

    fun getSakVersion(): String = sakVersion

    fun hasInAppBilling(): Boolean = inAppBilling
}
