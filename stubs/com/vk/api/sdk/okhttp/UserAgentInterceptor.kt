// Stand-in for the maker's VK API SDK: puts the app's User-Agent on every request.
package com.vk.api.sdk.okhttp

import com.vk.api.sdk.utils.UserAgent
import okhttp3.Interceptor
import okhttp3.Response

class UserAgentInterceptor(private val userAgent: UserAgent) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("User-Agent", userAgent.userAgent).build())
}
