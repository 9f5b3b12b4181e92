// Stand-in for the maker's VK API SDK: logger of API calls.
package com.vk.api.sdk.utils.log

interface Logger {
    val logLevel: Lazy<LogLevel>

    fun log(level: LogLevel, msg: String?, t: Throwable? = null)

    enum class LogLevel { VERBOSE, DEBUG, WARNING, ERROR, NONE }
}
