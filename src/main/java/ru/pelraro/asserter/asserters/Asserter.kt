package ru.pelraro.asserter.asserters

import ru.pelraro.asserter.description.Description

interface Asserter {

    /**
     * Reports a failed assertion, and each implementation chooses its destination.
     */
    fun report(message: String, cause: Throwable, description: Description)
}
