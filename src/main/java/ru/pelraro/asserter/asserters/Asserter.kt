package ru.pelraro.asserter.asserters

import ru.pelraro.asserter.description.Description

interface Asserter {

    /**
     * Reports a failed assertion, and each implementation chooses its destination.
     */
    fun report(message: String, cause: Throwable, description: Description)

    /**
     * A failed assertion: reported as by report.
     */
    fun fail(message: String, cause: Throwable, description: Description) {
        report(message, cause, description)
    }

    /**
     * A failed check: reported as by report.
     */
    fun check(message: String, cause: Throwable, description: Description) {
        report(message, cause, description)
    }
}
