/*
 * Builds the OkHttp client with 60-second connect, write and read timeouts and retry on connection
 * failure. It also adds a logging interceptor that sends HTTP traces to a child logger.
 */
package com.vk.pushme.network

import com.vk.pushme.common.Logger
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import java.util.concurrent.TimeUnit

object HttpClientFactory {

    private const val DEFAULT_TIMEOUT = 60L

    /**
     * Logs full headers and bodies only when debug logs are enabled. At level NONE the interceptor
     * passes requests through without logging.
     */
    private fun createHttpLoggingInterceptor(
        logger: Logger,
        debugLogsEnabled: Boolean
    ): Interceptor {
        val httpLogger = HttpLoggingInterceptor.Logger { message ->
            logger.info(message)
        }

        val level = if (debugLogsEnabled) {
            HttpLoggingInterceptor.Level.BODY
        } else {
            HttpLoggingInterceptor.Level.NONE
        }
        return HttpLoggingInterceptor(httpLogger).setLevel(level)
    }

    fun createClient(
        logger: Logger,
        debugLogsEnabled: Boolean
    ): OkHttpClient {
        // HTTP traces go to a logger created under the name HttpLogging rather than to the
        // caller's logger directly.
        val httpLogger = logger.createLogger("HttpLogging")
        return OkHttpClient.Builder()
            .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .addInterceptor(
                createHttpLoggingInterceptor(
                    logger = httpLogger,
                    debugLogsEnabled = debugLogsEnabled
                )
            )
            .build()
    }
}
