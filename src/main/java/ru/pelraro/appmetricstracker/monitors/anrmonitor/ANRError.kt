package ru.pelraro.appmetricstracker.monitors.anrmonitor

import android.os.Looper
import java.io.Serializable
import java.util.TreeMap

/**
 * Represents information about an occurred ANR
 *
 * The main purpose of this class is to provide a stack trace.
 */
class ANRError private constructor(
    stacktrace: ANRError.ThreadSnapshot.ThreadTrace?,
    val duration: Long,
    val isInBackground: Boolean,
    val isAppComponentsInitialized: Boolean,
) : Error("Application Not Responding for at least $duration ms. ${if(isInBackground) "in background" else "foreground"} App was ${if(isAppComponentsInitialized) "initialized" else "NOT initialized"}", stacktrace) {

    /**
     * Drops the trace of the call site so the report shows only the captured thread traces,
     * chained as causes.
     */
    override fun fillInStackTrace(): Throwable {
        stackTrace = arrayOf()
        return this
    }

    private class ThreadSnapshot(private val _name: String, private val _stackTrace: Array<StackTraceElement>) : Serializable {

        /**
         * Each trace takes the previously built one as its cause, so several threads print as
         * nested "Caused by" sections under the thread name.
         */
        inner class ThreadTrace(stack: ThreadTrace?) : Throwable(_name, stack) {

            /**
             * Swaps the trace captured at construction for the described thread's snapshot.
             */
            override fun fillInStackTrace(): Throwable {
                stackTrace = _stackTrace
                return this
            }
        }

    } // class ThreadSnapshot

    companion object {
        private const val serialVersionUID = 1L

        /**
         * Compare threads so that the main thread is sorted last
         * and its trace ends up as the outermost one
         */
        private fun compareThreads(
            mainThread: Thread,
            lhs: Thread,
            rhs: Thread,
        ): Int {
            if (lhs == rhs) {
                return 0
            }
            if (lhs == mainThread) {
                return 1
            }
            if (rhs == mainThread) {
                return -1
            }

            // Other threads sort in reverse name order. Two distinct threads with equal names
            // compare as 0, so the map keeps only one of them.
            return rhs.name.compareTo(lhs.name)
        }

        private fun describeThread(thread: Thread): String {
            return thread.name + " (state = " + thread.state + ")"
        }

        /**
         * Constructs an [ANRError] exception with the main thread and all threads whose names start with [prefix].
         *
         * @param duration for how long the ANR lasted in milliseconds
         * @param prefix which every thread other than the main one should match to be included in the trace
         * @param logThreadsWithoutStackTrace flag whether matching threads with an empty stack trace should be included as well
         * @param isInBackground whether the app was in background
         * @param isAppComponentsInitialized whether the app components were initialized
         */
        fun fromAllThreads(
            duration: Long,
            prefix: String?,
            logThreadsWithoutStackTrace: Boolean,
            isInBackground: Boolean,
            isAppComponentsInitialized: Boolean,
        ): ANRError {
            val mainThread = Looper.getMainLooper().thread

            // Iteration follows the comparator, so the main thread always comes last.
            val threadMap = TreeMap<Thread, Array<StackTraceElement>>(
                Comparator { lhs, rhs ->
                    compareThreads(mainThread, lhs, rhs)
                },
            )

            for ((thread, value) in Thread.getAllStackTraces()) {
                // The main thread is taken whatever its trace, and it short-circuits before
                // prefix!!. Any other thread needs a non-null prefix, or this throws.
                val include = (
                        thread == mainThread ||
                                (thread.name.startsWith(prefix!!) &&
                                        (logThreadsWithoutStackTrace || value.isNotEmpty()))
                        )
                if (include) {
                    threadMap[thread] = value
                }
            }

            // Guarantees the main thread's trace is present even when getAllStackTraces did not
            // return it.
            if (!threadMap.containsKey(mainThread)) {
                val mainTrace = mainThread.stackTrace
                threadMap[mainThread] = mainTrace
            }
            // Each pass wraps the chain so far. For threads "b", "a" and main, the order is b, a,
            // main, so the result is main caused by a caused by b.
            var stacktrace: ThreadSnapshot.ThreadTrace? = null
            for ((thread, stack) in threadMap) {
                stacktrace = ThreadSnapshot(describeThread(thread), stack).ThreadTrace(stacktrace)
            }
            return ANRError(stacktrace, duration, isInBackground, isAppComponentsInitialized)
        }

        /**
         * Constructs a stack trace only for the main thread.
         *
         * @param duration for how long the ANR lasted in milliseconds
         * @param isInBackground whether the app was in background
         * @param isAppComponentsInitialized whether the app components were initialized
         */
        fun fromMainThread(
            duration: Long,
            isInBackground: Boolean,
            isAppComponentsInitialized: Boolean,
        ): ANRError {
            val mainThread = Looper.getMainLooper().thread
            val mainTrace = mainThread.stackTrace
            val thread = describeThread(mainThread)
            // No cause, so only the main thread's trace is reported.
            val threadSnapshot = ThreadSnapshot(thread, mainTrace).ThreadTrace(null)

            return ANRError(threadSnapshot, duration, isInBackground, isAppComponentsInitialized)
        }
    }
}
