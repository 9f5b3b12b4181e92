package ru.pelraro.search.common.log

/**
 * The log of the search module; records go to the logger the host sets, and nowhere before.
 */
object Log {
    @Volatile
    var logger: Logger? = null

    @JvmStatic
    @JvmOverloads
    fun d(tag: String, msg: String, tr: Throwable? = null) {
        logger?.d(tag, msg, tr)
    }

    @JvmStatic
    @JvmOverloads
    fun i(tag: String, msg: String, tr: Throwable? = null) {
        logger?.i(tag, msg, tr)
    }

    @JvmStatic
    @JvmOverloads
    fun w(tag: String, msg: String, tr: Throwable? = null) {
        logger?.w(tag, msg, tr)
    }

    @JvmStatic
    @JvmOverloads
    fun e(tag: String, msg: String, tr: Throwable? = null) {
        logger?.e(tag, msg, tr)
    }
}
