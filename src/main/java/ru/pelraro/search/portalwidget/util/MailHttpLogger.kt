/*
 * Sends each OkHttp log message to the app's Log at debug level under the MailHttpLogger tag.
 */
package ru.pelraro.search.portalwidget.util

import okhttp3.logging.HttpLoggingInterceptor
import ru.pelraro.util.log.Log

internal class MailHttpLogger : HttpLoggingInterceptor.Logger {

    override fun log(message: String) {
        logger.d(message)
    }

    companion object {
        private val logger = Log.getLog("MailHttpLogger")
    }

}
