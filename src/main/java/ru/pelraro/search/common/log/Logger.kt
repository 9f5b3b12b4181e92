package ru.pelraro.search.common.log

/**
 * Where the search module writes its log.
 */
interface Logger {
    fun d(tag: String, msg: String, tr: Throwable? = null)
    fun i(tag: String, msg: String, tr: Throwable? = null)
    fun w(tag: String, msg: String, tr: Throwable? = null)
    fun e(tag: String, msg: String, tr: Throwable? = null)
}

/**
 * A logger that writes every record through one method, with its level.
 */
abstract class LeveledLogger : Logger {
    abstract fun log(level: Level, tag: String, msg: String, tr: Throwable?)

    override fun d(tag: String, msg: String, tr: Throwable?) = log(Level.DEBUG, tag, msg, tr)
    override fun i(tag: String, msg: String, tr: Throwable?) = log(Level.INFO, tag, msg, tr)
    override fun w(tag: String, msg: String, tr: Throwable?) = log(Level.WARN, tag, msg, tr)
    override fun e(tag: String, msg: String, tr: Throwable?) = log(Level.ERROR, tag, msg, tr)
}
