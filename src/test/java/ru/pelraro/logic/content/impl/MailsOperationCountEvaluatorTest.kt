package ru.pelraro.logic.content.impl

import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * Mass edit in the search list: SearchMailsFragment sends the count bucket through
 * toInt(), so every bucket must be a number.
 */
class MailsOperationCountEvaluatorTest {

    @Test
    fun bucketsAreNumbersNamedByTheirLowestCount() {
        val evaluator = MailsOperationCountEvaluator()
        assertEquals(listOf(0, 1, 2, 6, 11, 51, 101, 501),
            listOf(0, 1, 5, 7, 50, 100, 500, 10_000).map { evaluator.evaluate(it).toInt() })
    }
}
