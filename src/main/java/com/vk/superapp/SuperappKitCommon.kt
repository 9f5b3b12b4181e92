package com.vk.superapp

import android.content.Context
import com.vk.superapp.bridges.SuperappUiDesignBridge
import com.vk.superapp.bridges.SuperappUiImageBridge
import com.vk.superapp.bridges.SuperappUiRouterBridge
import com.vk.superapp.bridges.superappImage
import com.vk.superapp.bridges.superappUi
import com.vk.superapp.bridges.superappUiRouter
import com.vk.superapp.core.SuperappConfig

/** The part of the kit's setup shared by its modules: the common config and the UI bridges. */
object SuperappKitCommon {

    /** The settings every module of the kit reads. */
    class Config(
        val appContext: Context,
        val appInfo: SuperappConfig.AppInfo,
        val debugConfig: SuperappConfig.DebugConfig,
        val browserConfig: SuperappConfig.BrowserConfig,
        val anonymousFeatureSettings: SuperappConfig.AnonymousFeatureSettings,
        val serviceGroupMapProvider: SuperappConfig.ServiceGroupMapProvider?,
        val executorProvider: SuperappConfig.ExecutorProvider,
    )

    /** The host's router, design and image bridges. */
    class BridgesCore(
        val baseSuperrappUiRouter: SuperappUiRouterBridge,
        val designBridge: SuperappUiDesignBridge,
        val uiBridge: SuperappUiImageBridge,
    )

    private var commonConfig: Config? = null

    val config: Config get() = checkNotNull(commonConfig) { "SuperappKitCommon is not initialized" }

    fun isInitialized(): Boolean = commonConfig != null

    fun init(config: Config, bridges: BridgesCore) {
        commonConfig = config
        superappUiRouter = bridges.baseSuperrappUiRouter
        superappUi = bridges.designBridge
        superappImage = bridges.uiBridge
    }
}
