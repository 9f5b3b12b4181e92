package ru.pelraro.kit.network.tools.interceptors

import okhttp3.Interceptor

/**
 * Makes the network interceptor added to an app's HTTP client, one for each app id.
 */
interface NetworkInterceptorFactory {
    fun createInterceptor(appId: String): Interceptor
}
