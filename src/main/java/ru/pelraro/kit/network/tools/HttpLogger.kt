/*
 * Forwards each OkHttp logging-interceptor line to the app Logger at info level.
 */
package ru.pelraro.kit.network.tools

import okhttp3.logging.HttpLoggingInterceptor
import ru.pelraro.util.log.Logger

class HttpLogger(private val logger: Logger) : HttpLoggingInterceptor.Logger {

    override fun log(message: String) {
        logger.info(message)
    }
}
