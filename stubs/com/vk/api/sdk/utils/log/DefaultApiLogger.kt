// Stand-in for the maker's VK API SDK: logs API calls to logcat at or above the given level.
package com.vk.api.sdk.utils.log

import android.util.Log

class DefaultApiLogger(override val logLevel: Lazy<Logger.LogLevel>, private val tag: String) : Logger {
    override fun log(level: Logger.LogLevel, msg: String?, t: Throwable?) {
        if (level == Logger.LogLevel.NONE || level.ordinal < logLevel.value.ordinal) return
        when (level) {
            Logger.LogLevel.VERBOSE -> Log.v(tag, msg, t)
            Logger.LogLevel.DEBUG -> Log.d(tag, msg, t)
            Logger.LogLevel.WARNING -> Log.w(tag, msg, t)
            Logger.LogLevel.ERROR -> Log.e(tag, msg, t)
            Logger.LogLevel.NONE -> Unit
        }
    }
}
