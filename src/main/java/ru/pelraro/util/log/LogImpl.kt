/*
 * Implements `Log` as an inline value class around a tag string. Every call is forwarded unchanged
 * to the shared `Log.FIRST_LEVEL_HANDLER`. The message-only overloads supply the wrapped tag. The
 * overloads taking an explicit tag pass the caller's tag instead. Because the class is a
 * `JvmInline` value class, the wrapper is usually represented by the bare string at runtime. Its
 * `internal` constructor means instances are created only inside this module.
 */
package ru.pelraro.util.log

import kotlin.jvm.JvmInline

@JvmInline
value class LogImpl internal constructor(private val tag: String) : Log {

    /**
     * Uses the tag given at construction. Null messages are passed through untouched for the
     * handler to deal with.
     */
    override fun d(message: String?) {
        Log.FIRST_LEVEL_HANDLER.d(tag, message)
    }

    override fun e(message: String?) {
        Log.FIRST_LEVEL_HANDLER.e(tag, message)
    }

    override fun i(message: String?) {
        Log.FIRST_LEVEL_HANDLER.i(tag, message)
    }

    override fun v(message: String?) {
        Log.FIRST_LEVEL_HANDLER.v(tag, message)
    }

    override fun w(message: String?) {
        Log.FIRST_LEVEL_HANDLER.w(tag, message)
    }

    /**
     * The throwable, possibly null, is forwarded as the third argument alongside the wrapped tag.
     */
    override fun d(message: String?, throwable: Throwable?) {
        Log.FIRST_LEVEL_HANDLER.d(tag, message, throwable)
    }

    override fun e(message: String?, throwable: Throwable?) {
        Log.FIRST_LEVEL_HANDLER.e(tag, message, throwable)
    }

    override fun i(message: String?, throwable: Throwable?) {
        Log.FIRST_LEVEL_HANDLER.i(tag, message, throwable)
    }

    override fun v(message: String?, throwable: Throwable?) {
        Log.FIRST_LEVEL_HANDLER.v(tag, message, throwable)
    }

    override fun w(message: String?, throwable: Throwable?) {
        Log.FIRST_LEVEL_HANDLER.w(tag, message, throwable)
    }

    /**
     * Here the `tag` parameter shadows the wrapped property, so the stored tag is ignored and the
     * caller's tag, even null, reaches the handler.
     */
    override fun d(tag: String?, message: String?) {
        Log.FIRST_LEVEL_HANDLER.d(tag, message)
    }

    override fun e(tag: String?, message: String?) {
        Log.FIRST_LEVEL_HANDLER.e(tag, message)
    }

    override fun i(tag: String?, message: String?) {
        Log.FIRST_LEVEL_HANDLER.i(tag, message)
    }

    override fun v(tag: String?, message: String?) {
        Log.FIRST_LEVEL_HANDLER.v(tag, message)
    }

    override fun w(tag: String?, message: String?) {
        Log.FIRST_LEVEL_HANDLER.w(tag, message)
    }

    override fun d(tag: String?, message: String?, throwable: Throwable?) {
        Log.FIRST_LEVEL_HANDLER.d(tag, message, throwable)
    }

    override fun e(tag: String?, message: String?, throwable: Throwable?) {
        Log.FIRST_LEVEL_HANDLER.e(tag, message, throwable)
    }

    override fun i(tag: String?, message: String?, throwable: Throwable?) {
        Log.FIRST_LEVEL_HANDLER.i(tag, message, throwable)
    }

    override fun v(tag: String?, message: String?, throwable: Throwable?) {
        Log.FIRST_LEVEL_HANDLER.v(tag, message, throwable)
    }

    override fun w(tag: String?, message: String?, throwable: Throwable?) {
        Log.FIRST_LEVEL_HANDLER.w(tag, message, throwable)
    }
}
