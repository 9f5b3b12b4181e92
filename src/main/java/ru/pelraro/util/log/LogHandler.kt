package ru.pelraro.util.log

/**
 * Receives log events; commit flushes whatever the handler buffers.
 */
interface LogHandler {
    fun log(event: Event)

    fun commit()
}

/**
 * Passes on only events at or above minLevel.
 */
abstract class LevelConstrainedLogHandler(private val minLevel: Level) : LogHandler {
    final override fun log(event: Event) {
        if (event.level.isAtLeast(minLevel)) {
            onLog(event)
        }
    }

    protected abstract fun onLog(event: Event)

    override fun commit() {
    }
}

/**
 * Writes events to the platform log.
 */
class AdbLogHandler(minLevel: Level) : LevelConstrainedLogHandler(minLevel) {
    override fun onLog(event: Event) {
        val text = if (event.throwable != null) {
            event.message + "\n" + android.util.Log.getStackTraceString(event.throwable)
        } else {
            event.message.orEmpty()
        }
        android.util.Log.println(event.level.androidPriority, event.tag ?: "", text)
    }
}

/**
 * First stop of every Log call: builds the event, runs it through the filtering strategy and hands
 * it to each installed handler.
 */
internal class CascadeLogHandler {
    @Volatile
    var filteringStrategy: FilteringStrategy<Event> = FilteringStrategies.getNonModifyingFilteringStrategy()

    @Volatile
    var handlers: List<LogHandler?>? = emptyList()

    fun commit() {
        handlers?.forEach { it?.commit() }
    }

    private fun log(level: Level, tag: String?, message: String?, throwable: Throwable?) {
        val current = handlers
        if (current.isNullOrEmpty()) {
            return
        }
        val event = filteringStrategy.filter(Event(level, tag, message, throwable))
        current.forEach { it?.log(event) }
    }

    fun v(tag: String?, message: String?, throwable: Throwable? = null) = log(Level.VERBOSE, tag, message, throwable)
    fun d(tag: String?, message: String?, throwable: Throwable? = null) = log(Level.DEBUG, tag, message, throwable)
    fun i(tag: String?, message: String?, throwable: Throwable? = null) = log(Level.INFO, tag, message, throwable)
    fun w(tag: String?, message: String?, throwable: Throwable? = null) = log(Level.WARN, tag, message, throwable)
    fun e(tag: String?, message: String?, throwable: Throwable? = null) = log(Level.ERROR, tag, message, throwable)
}

/**
 * Logs an uncaught exception and flushes the handlers before the default handler ends the process.
 */
internal class MailExceptionHandler(private val defaultHandler: Thread.UncaughtExceptionHandler?) :
    Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        try {
            Log.FIRST_LEVEL_HANDLER.e("UncaughtException", "Uncaught exception in thread ${thread.name}", throwable)
            Log.FIRST_LEVEL_HANDLER.commit()
        } finally {
            defaultHandler?.uncaughtException(thread, throwable)
        }
    }
}
