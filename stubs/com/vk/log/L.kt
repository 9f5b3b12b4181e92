/* Stand-in for the maker's logging library (not served by any registry here): writes to android.util.Log. */
package com.vk.log

import android.util.Log

/**
 * Logs its arguments joined by spaces; a Throwable among them is logged as the cause.
 */
object L {
    private const val TAG = "VK"

    @JvmStatic
    fun d(vararg args: Any?) = log(Log.DEBUG, args)

    @JvmStatic
    fun i(vararg args: Any?) = log(Log.INFO, args)

    @JvmStatic
    fun w(vararg args: Any?) = log(Log.WARN, args)

    @JvmStatic
    fun e(vararg args: Any?) = log(Log.ERROR, args)

    @JvmStatic
    fun v(vararg args: Any?) = log(Log.VERBOSE, args)

    private fun log(priority: Int, args: Array<out Any?>) {
        val throwable = args.firstOrNull { it is Throwable } as Throwable?
        val message = args.filter { it !is Throwable }.joinToString(" ")
        val text = if (throwable != null) message + "\n" + Log.getStackTraceString(throwable) else message
        try {
            Log.println(priority, TAG, text)
        } catch (e: RuntimeException) {
            // android.util.Log is not available outside a device or a test runtime
        }
    }
}
