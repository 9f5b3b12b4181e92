/*
 * Declares a tagged logger with five level methods that implementations supply. The one-letter
 * aliases forward to those methods with the same arguments, so implementations need only the long
 * forms.
 */
package ru.pelraro.util.log

/**
 * Tagged logger handed to classes through injection; createLogger makes a child with a nested tag.
 */
interface Logger {
    /**
     * The child's tag is up to the implementation. EmptyLogger returns itself.
     */
    fun createLogger(tag: String): Logger

    fun verbose(message: String, throwable: Throwable? = null)

    fun debug(message: String, throwable: Throwable? = null)

    fun info(message: String, throwable: Throwable? = null)

    fun warn(message: String, throwable: Throwable? = null)

    fun error(message: String, throwable: Throwable? = null)

    /**
     * Because the aliases are default methods, overriding a long method such as verbose also
     * changes what v does.
     */
    fun v(message: String, throwable: Throwable? = null) = verbose(message, throwable)

    fun d(message: String, throwable: Throwable? = null) = debug(message, throwable)

    fun i(message: String, throwable: Throwable? = null) = info(message, throwable)

    fun w(message: String, throwable: Throwable? = null) = warn(message, throwable)

    fun e(message: String, throwable: Throwable? = null) = error(message, throwable)
}
