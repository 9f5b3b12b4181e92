/*
 * Writes each report to the error log as "Assertion failed: " plus the message, with the cause;
 * the description is ignored.
 */
package ru.pelraro.asserter.asserters

import ru.pelraro.asserter.description.Description
import ru.pelraro.util.log.Log

class LogAsserter : Asserter {

    override fun report(message: String, cause: Throwable, description: Description) {
        LOG.e("Assertion failed: $message", cause)
    }

    companion object {
        private val LOG = Log.getLog("LogAsserter")
    }
}
