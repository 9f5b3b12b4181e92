/*
 * Intercepts OkHttp calls to report a start and a success event to analytics, keyed by URL host
 * and encoded path. When the config flag is off, which is its default, it logs an error and passes
 * the request on unchanged. Otherwise it records the start before proceeding down the chain, and
 * records success only for status codes below 300.
 */
package ru.pelraro.kit.network.tools.interceptors

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import ru.pelraro.kit.analytics.Analytics
import ru.pelraro.kit.analytics.EmptyAnalytics
import ru.pelraro.kit.network.tools.ApiAnalytics
import ru.pelraro.kit.network.tools.HttpUtils
import ru.pelraro.kit.network.tools.model.ApiKitConfig
import ru.pelraro.util.log.EmptyLogger
import ru.pelraro.util.log.Logger

class AnalyticRequestAPIInterceptor(
    private val apiConfig: ApiKitConfig = ApiKitConfig(),
    analytics: Analytics = EmptyAnalytics(),
    logger: Logger = EmptyLogger(),
) : Interceptor {

    private val logger = logger.createLogger("AnalyticRequestAPIInterceptor")
    private val apiAnalytics = ApiAnalytics(analytics)

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        if (!apiConfig.isCollectAnalyticsRequestApiEnabled) {
            logger.error("Collect analytic request to API is disabled")
            return chain.proceed(request)
        }
        val host: String = request.url.host
        // The encoded path excludes the query, so a call to /users?id=1 is reported as /users.
        val apiMethod: String = request.url.encodedPath
        apiAnalytics.requestStarted(
            apiHost = host,
            apiMethod = apiMethod,
        )

        // An IOException thrown here propagates to the caller, leaving the start event with no
        // matching success event.
        val response: Response = chain.proceed(request)

        // A 404 or 500 response is returned as is, with no event after the start.
        if (HttpUtils.isSuccessful(response.code)) {
            apiAnalytics.requestSucceeded(host, apiMethod)
        }

        return response
    }
}
