/*
 * Sets the kit up once per process from a built SuperappKitConfig. init first starts the browser
 * core and stores the common config and the host's UI bridges, then prepares the DI context and
 * installs the kit's own bridges, and only then initializes the API core and the sign-in library.
 * The initialized flag is set after the last step returns, so if any step throws, the kit stays
 * uninitialized and a later init runs every step again. The two nested classes back the location
 * bridge, which delegates to LocationUtils, and the analytics bridge, which only writes debug
 * logs.
 */
package com.vk.superapp

import com.vk.api.sdk.VKApiManager
import com.vk.auth.main.VkClientAuthLib
import com.vk.autologin.di.VkAutoLoginComponentImpl
import com.vk.di.context.configuraton.configure
import com.vk.di.context.getDiContext
import com.vk.di.initDiImpl
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.bridges.DefaultSuperappApiBridge
import com.vk.superapp.bridges.DefaultSuperappAuthBridge
import com.vk.superapp.bridges.DefaultSuperappLinksBridge
import com.vk.superapp.bridges.DefaultSuperappPurchasesBridge
import com.vk.superapp.bridges.SuperappAnalyticsBridge
import com.vk.superapp.bridges.SuperappInternalUiBridge
import com.vk.superapp.bridges.SuperappLocationBridge
import com.vk.superapp.bridges.SuperappUiDesignBridge
import com.vk.superapp.bridges.superappAnalytics
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.bridges.superappAuth
import com.vk.superapp.bridges.superappInternalUi
import com.vk.superapp.bridges.superappLinksBridge
import com.vk.superapp.bridges.superappLocationBridge
import com.vk.superapp.bridges.superappPurchasesBridge
import com.vk.superapp.core.utils.VKCLogger
import com.vk.superapp.multiaccount.api.MultiAccountComponent
import com.vk.superapp.sessionmanagment.api.domain.di.SessionManagementComponent
import com.vk.dto.common.id.UserId
import com.vk.location.LocationUtils
import android.app.Application
import android.content.Context
import android.location.Location
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

/**
 * Entry point of the kit: [init] sets up the common config, the bridges, the DI context, the API
 * core and the sign-in library, once per process.
 */
object SuperappKit {

    /**
     * Volatile so that isInitialized, which takes no lock, sees from any thread the value written
     * inside the synchronized init.
     */
    @Volatile
    private var initialized = false

    @JvmStatic
    fun isInitialized(): Boolean = initialized

    /** Throws IllegalStateException when the kit is already set up. */
    @Synchronized
    fun init(config: SuperappKitConfig, bridges: SuperappKitCommon.BridgesCore) {
        // Because the method is synchronized, a second caller waits for the lock and then fails
        // here if the first call finished.
        check(!initialized) { "SuperappKit is already initialized" }
        val common = config.common
        val authConfig = config.authLibConfig

        // isPublic keeps its default of false. The executor comes from the config's provider, so
        // browser work and the API core share one pool.
        SuperappBrowserCore.init(common.appContext, common.executorProvider.getComputationExecutor())
        SuperappKitCommon.init(common, bridges)
        // The components that the sign-in library and auto-login obtain from the DI context.
        initDiImpl()
        (common.appContext.applicationContext as Application).getDiContext().configure {
            // The session-management and multi-account components are registered through their
            // STUB_FACTORY, and auto-login through VkAutoLoginComponentImpl.Factory.
            registerComponentFactory(SessionManagementComponent.STUB_FACTORY)
            registerComponentFactory(MultiAccountComponent.STUB_FACTORY)
            registerComponentFactory(VkAutoLoginComponentImpl.Factory())
        }

        // These assignments overwrite any bridge of the same kind that was set before init.
        superappApi = DefaultSuperappApiBridge()
        superappAuth = DefaultSuperappAuthBridge()
        superappLinksBridge = DefaultSuperappLinksBridge()
        superappPurchasesBridge = DefaultSuperappPurchasesBridge()
        // A dark design gives the platform Theme_Material; otherwise the theme is
        // Theme_Material_Light.
        superappInternalUi = object : SuperappInternalUiBridge {
            override fun getSakTheme(ui: SuperappUiDesignBridge): Int =
                if (ui.isDarkThemeActive()) android.R.style.Theme_Material else android.R.style.Theme_Material_Light
        }
        // A null myTrackerId is accepted here. getTrackerId then fails only when its Single is
        // subscribed, because fromCallable defers the null check until then.
        superappAnalytics = LogAnalyticsBridge(config.myTrackerId)
        superappLocationBridge = DeviceLocationBridge()

        // sakVersion is the host's app version, and the secret comes from the same API config as
        // the app id.
        SuperappApiCore.init(
            context = common.appContext,
            apiManager = VKApiManager(authConfig.apiConfig),
            apiAppId = authConfig.apiConfig.appId,
            executorProvider = common.executorProvider,
            debugConfig = common.debugConfig,
            sakVersion = common.appInfo.appVersion,
            apiAppSecret = authConfig.apiConfig.clientSecret,
        )
        VkClientAuthLib.init(authConfig)
        initialized = true
    }

    /** The device's location through the kit's LocationUtils. */
    private class DeviceLocationBridge : SuperappLocationBridge {
        override fun hasLocationPermission(context: Context): Boolean = LocationUtils.hasLocationPermission(context)

        override fun isLocationEnabled(context: Context): Boolean = LocationUtils.isLocationEnabled(context)

        override fun getCurrentLocationHighAccuracy(context: Context): Observable<Location> =
            LocationUtils.getCurrentLocationHighAccuracy(context)

        override fun getCurrentLocationHighAccuracyFast(context: Context, timeoutMs: Long): Observable<Location> =
            LocationUtils.getCurrentLocationHighAccuracyFast(context, timeoutMs)
    }

    /** Analytics that go to the kit's log; the tracker id is the host's. */
    private class LogAnalyticsBridge(private val trackerId: String?) : SuperappAnalyticsBridge {
        override fun getTrackerId(context: android.content.Context): Single<String> =
            Single.fromCallable { checkNotNull(trackerId) { "no tracker id" } }

        override fun trackEvent(name: String, params: Map<String, String>) = VKCLogger.d("event $name $params")

        override fun trackLogin(userId: UserId) = VKCLogger.d("login ${userId.value}")

        override fun trackRegistration(userId: UserId) = VKCLogger.d("registration ${userId.value}")

        override fun updateParams(params: SuperappAnalyticsBridge.Params) = VKCLogger.d("params $params")
    }
}
