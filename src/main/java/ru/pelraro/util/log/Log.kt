/*
 * Declares the logging API and, in its companion, one process-wide CascadeLogHandler that the
 * static methods configure: its handler list, filtering strategy, constraints and commit. getLog
 * returns a new LogImpl per call with the given tag.
 */
package ru.pelraro.util.log

interface Log {

    /**
     * Each of the five method names comes in four overloads: message, tag and message, message and
     * throwable, or all three.
     */
    fun v(message: String?)

    fun v(tag: String?, message: String?)

    fun v(message: String?, ex: Throwable?)

    fun v(tag: String?, message: String?, ex: Throwable?)

    fun d(message: String?)

    fun d(tag: String?, message: String?)

    fun d(message: String?, ex: Throwable?)

    fun d(tag: String?, message: String?, ex: Throwable?)

    fun i(message: String?)

    fun i(tag: String?, message: String?)

    fun i(message: String?, ex: Throwable?)

    fun i(tag: String?, message: String?, ex: Throwable?)

    fun w(message: String?)

    fun w(tag: String?, message: String?)

    fun w(message: String?, ex: Throwable?)

    fun w(tag: String?, message: String?, ex: Throwable?)

    fun e(message: String?)

    fun e(tag: String?, message: String?)

    fun e(message: String?, ex: Throwable?)

    fun e(tag: String?, message: String?, ex: Throwable?)

    companion object {
        @JvmStatic
        fun getLog(tag: String): Log = LogImpl(tag)

        internal val FIRST_LEVEL_HANDLER = CascadeLogHandler()

        @JvmStatic
        fun addConstraint(constraint: FilteringStrategy.Constraint?) {
            // Goes to the strategy current at call time; setConstraintMode replaces that reference
            // with the mode's own strategy.
            FIRST_LEVEL_HANDLER.filteringStrategy.addConstraint(constraint)
        }

        @JvmStatic
        fun commit() {
            FIRST_LEVEL_HANDLER.commit()
        }

        @JvmStatic
        fun createUncaughtExceptionHandler(defaultHandler: Thread.UncaughtExceptionHandler?): Thread.UncaughtExceptionHandler {
            // Wraps the given, possibly null, default handler in a MailExceptionHandler.
            return MailExceptionHandler(defaultHandler)
        }

        // Lacks @JvmStatic, so Java callers reach it through Log.Companion; each mode's strategy
        // is created once with the enum, so switching back reuses the same object.
        fun setConstraintMode(mode: ConstraintsMode) {
            FIRST_LEVEL_HANDLER.filteringStrategy = mode.strategy
        }

        @JvmStatic
        fun setHandlers(handlers: List<LogHandler?>?) {
            // Replaces the whole handler list; null is passed through as is.
            FIRST_LEVEL_HANDLER.handlers = handlers
        }
    }

    enum class ConstraintsMode {
        NON_MODIFY {
            override val strategy: FilteringStrategy<Event> =
                FilteringStrategies.getNonModifyingFilteringStrategy()
        },
        FATAL {
            override val strategy: FilteringStrategy<Event> =
                FilteringStrategies.getFatalSensitiveDataStrategy()
        };

        abstract val strategy: FilteringStrategy<Event>
    }
}
