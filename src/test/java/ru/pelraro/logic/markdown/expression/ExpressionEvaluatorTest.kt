/*
 * Each expression string goes through the lexer, parser and evaluator, with a condition resolver
 * that compares two values for equality. The test checks a bare false literal on its own and
 * inside && and || expressions.
 */
package ru.pelraro.logic.markdown.expression

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ExpressionEvaluatorTest {

    private val evaluator = ExpressionEvaluator(object : ExpressionEvaluator.ConditionResolver {
        override fun resolve(v1: String, clause: String, v2: String): Boolean = v1 == v2
    })

    private fun evaluate(expression: String) = evaluator.evaluate(ExpressionParser(Lexer(expression)).parse())

    @Test
    fun bareFalseLiteralIsFalse() {
        assertFalse(evaluate("false"))
        assertFalse(evaluate("true && false"))
        assertTrue(evaluate("false || true"))
    }
}
