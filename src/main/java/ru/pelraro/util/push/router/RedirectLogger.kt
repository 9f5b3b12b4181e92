package ru.pelraro.util.push.router

import ru.pelraro.util.log.Log

/**
 * Logs the steps of routing a notification action to its screen.
 */
class RedirectLogger(private val log: Log = Log.getLog("PushRedirect")) {

    fun log(message: String) {
        log.i(message)
    }

    fun log(tag: String, message: String) {
        log.i("$tag: $message")
    }

    fun error(message: String, throwable: Throwable?) {
        log.e(message, throwable)
    }
}
