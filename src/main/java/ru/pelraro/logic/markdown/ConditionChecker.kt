/*
 * Decides whether conditions hold by parsing the variable side with a VariableParser and checking
 * it against the expected value and clause through PlateConditionResolver. It also serves as the
 * ExpressionEvaluator callback, so each comparison in a parsed boolean expression comes back here
 * through resolve. A null parse result, or a VariableFormatException raised while checking, makes
 * that condition false rather than stopping the caller.
 */
package ru.pelraro.logic.markdown

import android.content.Context
import ru.pelraro.logic.markdown.expression.ExpressionEvaluator
import ru.pelraro.logic.markdown.parser.VariableParser
import ru.pelraro.logic.markdown.variable.Variable
import ru.pelraro.logic.markdown.variable.VariableFormatException
import ru.pelraro.ui.fragments.adapter.PlateConditionResolver
import ru.pelraro.util.log.Log
import ru.pelraro.utils.Locator

internal class ConditionChecker(context: Context) : ExpressionEvaluator.ConditionResolver {

    /**
     * Located on first use, so building a checker does not touch the Locator.
     */
    private val variableParser = lazy {
        Locator.from(context).locate(VariableParser::class.java)
    }

    private val variableParserValue get() = variableParser.value

    /**
     * Stops at the first false condition; an empty collection yields true.
     */
    fun allConditionsMatch(conditions: Iterable<Condition>): Boolean = conditions.all { condition ->
        val parsedVariableCondition = variableParserValue.parse(condition.variable)
        evaluateCondition(parsedVariableCondition, condition.value, condition.clause)
    }

    fun matchesCondition(condition: Condition): Boolean {
        val parsedVariableCondition = variableParserValue.parse(condition.variable)
        return evaluateCondition(parsedVariableCondition, condition.value, condition.clause)
    }

    private fun evaluateCondition(
        variableCondition: Variable?,
        conditionValue: String,
        clause: Condition.Clause
    ): Boolean {
        try {
            return variableCondition?.acceptVisitor(PlateConditionResolver(conditionValue, clause)) ?: false
        } catch (exception: VariableFormatException) {
            LOG.e("Unable to resolve condition", exception)
        }

        return false
    }

    override fun resolve(v1: String, clause: String, v2: String): Boolean {
        return evaluateCondition(variableParserValue.parse(v1), v2, Condition.mapClause(clause))
    }

    companion object {
        private val LOG = Log.getLog("ConditionChecker")
    }
}
