package ru.pelraro.libverify.platform.core

/**
 * Log sink of the verification platform services; the host app hands its own in.
 */
interface ILog {
    fun v(logTag: String, msg: String?)
    fun d(logTag: String, msg: String?)
    fun e(logTag: String, msg: String?)
    fun e(logTag: String, msg: String?, tr: Throwable?)
}
