// Stand-in for the maker's VK API SDK: what the HTTP executor of API calls reads.
package com.vk.api.sdk.okhttp

import com.vk.api.sdk.VKApiConfig

class OkHttpExecutorConfig(val apiConfig: VKApiConfig) {
    val host: String get() = apiConfig.httpApiHostProvider()
    val lang: String get() = apiConfig.lang
    val callTimeoutMs: Long get() = apiConfig.callTimeoutMs
}
