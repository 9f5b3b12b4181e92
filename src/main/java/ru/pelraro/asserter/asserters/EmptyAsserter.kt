/*
 * Accepts every report and discards it, ignoring every argument.
 */
package ru.pelraro.asserter.asserters

import ru.pelraro.asserter.description.Description

class EmptyAsserter : Asserter {
    override fun report(message: String, cause: Throwable, description: Description) {
    }
}
