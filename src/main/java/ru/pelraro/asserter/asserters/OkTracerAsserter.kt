/*
 * Sends failures to Tracer on a background IO coroutine, so report returns before anything is
 * logged. Description lines go first and the message last, then the cause is reported.
 */
package ru.pelraro.asserter.asserters

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ru.pelraro.asserter.description.Description
import ru.pelraro.asserter.visitors.IterableVisitor
import ru.ok.tracer.crash.report.TracerCrashReport

class OkTracerAsserter : Asserter {

    /**
     * Lines equal to any of these are dropped, and removeAll removes every occurrence, not just
     * the first.
     */
    private val ignoredLines = listOf("", null, "\n")

    private val scope = CoroutineScope(Dispatchers.IO + Job())

    private fun launchReport(message: String, cause: Throwable, description: Description) {
        scope.launch {
            logReport(message, description)
            TracerCrashReport.report(cause)
        }
    }

    private fun logReport(message: String, description: Description) {
        val parameters = IterableVisitor().apply {
            description.accept(this)
        }
        // The copy leaves the visitor's iterable unchanged; each remaining line gets a newline
        // appended, but the message does not.
        parameters.iterable?.toMutableList()
            ?.apply { this.removeAll(ignoredLines) }
            ?.forEach {
                TracerCrashReport.log(it + "\n")
            }
        TracerCrashReport.log(message)
    }

    override fun report(message: String, cause: Throwable, description: Description) {
        launchReport(message, cause, description)
    }
}
