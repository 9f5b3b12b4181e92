// Stand-in for the maker's VK API SDK: settings the API manager runs with.
package com.vk.api.sdk

import android.content.Context
import com.vk.api.sdk.utils.log.DefaultApiLogger
import com.vk.api.sdk.utils.log.Logger

data class VKApiConfig(
    val context: Context,
    val appId: Int = 0,
    val validationHandler: VKApiValidationHandler? = null,
    val deviceId: Lazy<String> = lazy { "" },
    val version: String = DEFAULT_API_VERSION,
    val okHttpProvider: Lazy<VKOkHttpProvider> = lazy { VKOkHttpProvider.DefaultProvider() },
    val logger: Logger = DefaultApiLogger(lazy { Logger.LogLevel.NONE }, "VKSdkApi"),
    val apiLogger: Logger? = null,
    val langProvider: () -> String = { DEFAULT_LANGUAGE },
    val keyValueStorage: VKKeyValueStorage = VKPreferencesKeyValueStorage(context),
    val httpApiHostProvider: () -> String = { DEFAULT_API_DOMAIN },
    val appVersion: Lazy<String> = lazy { "" },
    val clientId: Int = appId,
    val clientSecret: String = "",
    val callTimeoutMs: Long = DEFAULT_CALL_TIMEOUT_MS,
    val minRateLimitBackoffTimeoutMs: Long = DEFAULT_MIN_BACKOFF_MS,
    val maxRateLimitBackoffTimeoutMs: Long = DEFAULT_MAX_BACKOFF_MS,
) {
    val lang: String get() = langProvider()

    /** The logger calls go to: [apiLogger] when given, else [logger]. */
    val activeLogger: Logger get() = apiLogger ?: logger

    companion object {
        const val DEFAULT_API_VERSION = "5.220"
        const val DEFAULT_LANGUAGE = "en"
        /**
         * Both default hosts use the reserved .example domain, so with them no call can reach the
         * real API, unlike the SDK's defaults.
         */
        const val DEFAULT_API_DOMAIN = "api.vk.example"
        const val DEFAULT_STATIC_DOMAIN = "static.vk.example"
        const val DEFAULT_CALL_TIMEOUT_MS = 10_000L
        const val DEFAULT_MIN_BACKOFF_MS = 1_000L
        const val DEFAULT_MAX_BACKOFF_MS = 60_000L
    }
}
