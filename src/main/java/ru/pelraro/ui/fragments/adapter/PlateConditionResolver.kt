package ru.pelraro.ui.fragments.adapter

import ru.pelraro.logic.markdown.Condition
import ru.pelraro.logic.markdown.variable.Variable
import ru.pelraro.logic.markdown.variable.VariableFormatException
import java.util.regex.PatternSyntaxException

/**
 * Compares the value of a plate variable with the value a condition gives, by the condition's
 * clause. Numbers compare as numbers, text compares as text and MATCH tests the variable against
 * the condition value as a regular expression. A condition value that does not fit the variable's
 * type, or a clause that the type has no meaning for, is a VariableFormatException.
 */
class PlateConditionResolver(
    private val value: String,
    private val clause: Condition.Clause
) : Variable.VariableVisitor<Boolean> {

    @Throws(VariableFormatException::class)
    override fun visitInteger(variable: Int): Boolean {
        if (clause == Condition.Clause.MATCH) {
            return matches(variable.toString())
        }
        val expected = value.trim().toIntOrNull()
            ?: throw VariableFormatException("Condition value '$value' is not an integer")
        return compare(variable.compareTo(expected))
    }

    @Throws(VariableFormatException::class)
    override fun visitBoolean(variable: Boolean): Boolean {
        val expected = when (value.trim().lowercase()) {
            "true", "1" -> true
            "false", "0" -> false
            else -> throw VariableFormatException("Condition value '$value' is not a boolean")
        }
        return when (clause) {
            Condition.Clause.EQUAL -> variable == expected
            Condition.Clause.NOT_EQUAL -> variable != expected
            else -> throw VariableFormatException("Clause ${clause.representation} does not apply to a boolean")
        }
    }

    @Throws(VariableFormatException::class)
    override fun visitString(variable: String): Boolean {
        if (clause == Condition.Clause.MATCH) {
            return matches(variable)
        }
        return compare(variable.compareTo(value))
    }

    @Throws(VariableFormatException::class)
    private fun matches(text: String): Boolean {
        return try {
            Regex(value).matches(text)
        } catch (e: PatternSyntaxException) {
            throw VariableFormatException("Condition value '$value' is not a valid pattern")
        }
    }

    /** Applies the clause to the result of comparing the variable with the condition value. */
    private fun compare(result: Int): Boolean {
        return when (clause) {
            Condition.Clause.EQUAL -> result == 0
            Condition.Clause.NOT_EQUAL -> result != 0
            Condition.Clause.GREATER -> result > 0
            Condition.Clause.GREATER_OR_EQUAL -> result >= 0
            Condition.Clause.LESS -> result < 0
            Condition.Clause.LESS_OR_EQUAL -> result <= 0
            Condition.Clause.MATCH -> false
        }
    }
}
