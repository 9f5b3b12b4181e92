/*
 * Implements ILog by discarding every message and throwable, so each logging call has no effect.
 */
package ru.pelraro.libverify.platform.firebase.defaults

import ru.pelraro.libverify.platform.core.ILog

class NoOpLogger : ILog {
    override fun v(logTag: String, msg: String?) = Unit
    override fun d(logTag: String, msg: String?) = Unit
    override fun e(logTag: String, msg: String?) = Unit
    override fun e(logTag: String, msg: String?, tr: Throwable?) = Unit
}
