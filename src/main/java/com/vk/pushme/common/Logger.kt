package com.vk.pushme.common

/**
 * Logging of the push subscription client; [createLogger] gives a logger for a sub-area.
 */
interface Logger {
    fun info(message: String)

    fun error(message: String, throwable: Throwable? = null)

    fun createLogger(tag: String): Logger
}
