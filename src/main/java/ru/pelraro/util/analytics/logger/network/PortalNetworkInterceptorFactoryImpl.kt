/*
 * Builds one NetworkInterceptor per app id, all sharing the single tracker given to this factory.
 */
package ru.pelraro.util.analytics.logger.network

import okhttp3.Interceptor
import ru.pelraro.kit.network.tools.interceptors.NetworkInterceptorFactory

class PortalNetworkInterceptorFactoryImpl(
    private val networkTracker: PortalNetworkTracker
) : NetworkInterceptorFactory {
    override fun createInterceptor(appId: String): Interceptor {
        return NetworkInterceptor(appId, networkTracker)
    }
}
