package com.vk.superapp.core.utils

import android.util.Log

/**
 * Log front of the super-app code: messages and throwables go to logcat under one tag.
 */
object WebLogger {
    private const val TAG = "WebLogger"

    fun d(vararg args: Any?) = log(Log.DEBUG, args)

    fun i(vararg args: Any?) = log(Log.INFO, args)

    fun w(vararg args: Any?) = log(Log.WARN, args)

    fun e(vararg args: Any?) = log(Log.ERROR, args)

    private fun log(priority: Int, args: Array<out Any?>) {
        val throwable = args.lastOrNull() as? Throwable
        val message = args.filter { it !is Throwable }.joinToString(" ") { it.toString() }
        val text = if (throwable != null) message + "\n" + Log.getStackTraceString(throwable) else message
        Log.println(priority, TAG, text)
    }
}
