package ru.pelraro.verify.core.utils

import android.util.Log

/**
 * Log of the verification library; writes to the system log.
 */
object FileLog {

    @JvmStatic
    fun error(tag: String, message: String, throwable: Throwable?) {
        Log.e(tag, message, throwable)
    }
}
