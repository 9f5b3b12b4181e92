package com.vk.superapp.core

import com.vk.toggle.anonymous.AnonymousFeatureManager
import com.vk.toggle.garbage.FeatureSet
import com.vk.toggle.internal.ToggleManager
import java.util.concurrent.Executor

/** The parts of the super-app kit's setup that the kit's modules read. */
object SuperappConfig {

    /** The host app: its name, API app id and version. */
    data class AppInfo(
        val appName: String,
        val appId: String,
        val appVersion: String,
    )

    /**
     * Debug switches: logging of server errors and analytics, auth request timeout (ms) and
     * retries, and other API, OAuth and static hosts (null: the defaults).
     */
    data class DebugConfig(
        val shouldLogServerErrorResponses: Boolean = false,
        val authTimeout: Long? = null,
        val authRetryCount: Int? = null,
        val apiHost: String? = null,
        val oauthHost: String? = null,
        val staticHost: String? = null,
        val shouldLogAnalytic: Boolean = false,
    )

    /** The mini-app browser menu: ids of the actions it offers. */
    data class BrowserConfig(val supportedActions: Set<Int> = emptySet())

    /** The user's service groups, read on each use. */
    interface ServiceGroupMapProvider {
        fun getServiceGroups(): Map<String, String>
    }

    /** Executors for background work of the kit. */
    interface ExecutorProvider {
        val lowPriorityExecutor: Executor
        fun getComputationExecutor(): Executor
    }

    /** Feature toggles available before sign-in. */
    class AnonymousFeatureSettings(
        val anonymousFeatureManager: AnonymousFeatureManager,
        val featuresProvider: (ToggleManager) -> FeatureSet,
        val shouldPreloaded: Boolean = false,
    )
}
