/*
 * A Throwable that reports a stack supplied by the caller, such as another thread's, instead of
 * the stack captured where it was built.
 */
package ru.pelraro.analytics.monitor

import java.io.PrintWriter

class FreezeJustDetectedException(
    private val stackTrace: Array<StackTraceElement>,
    message: String
) : Throwable(message) {

    override fun getStackTrace() = stackTrace

    override fun printStackTrace(s: PrintWriter) {
        s.println(this)
        for (traceElement in stackTrace)
            s.println("\tat $traceElement")
    }
}
