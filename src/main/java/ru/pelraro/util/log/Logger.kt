package ru.pelraro.util.log

/**
 * Tagged logger handed to classes through injection; createLogger makes a child with a nested tag.
 */
interface Logger {
    fun createLogger(tag: String): Logger

    fun verbose(message: String, throwable: Throwable? = null)

    fun debug(message: String, throwable: Throwable? = null)

    fun info(message: String, throwable: Throwable? = null)

    fun warn(message: String, throwable: Throwable? = null)

    fun error(message: String, throwable: Throwable? = null)
}
