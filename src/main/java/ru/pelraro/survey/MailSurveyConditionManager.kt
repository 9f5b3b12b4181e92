/*
 * Evaluates a CsatCondition by mapping its name to a variable path, parsing that path with
 * CompositeVariableParser and resolving it through a PlateConditionResolver visitor. An unknown
 * variable, a null visitor result or a VariableFormatException each yield false, so true comes
 * only from a successful resolution.
 */
package ru.pelraro.survey

import ru.pelraro.conditions.SurveyConditionManager
import ru.pelraro.logic.markdown.Condition
import ru.pelraro.logic.markdown.parser.CompositeVariableParser
import ru.pelraro.logic.markdown.variable.VariableFormatException
import ru.pelraro.ui.fragments.adapter.PlateConditionResolver
import ru.pelraro.util.log.Log

class MailSurveyConditionManager(private val compositeVariableParser: CompositeVariableParser): SurveyConditionManager {

    // Maps survey condition names to the variable paths known to the parser
    private fun resolveName(name: String): String =
        when (name) {
            "has_vk_binding" -> "/profile/bound_to_vk"
            else -> name
        }

    /**
     * For example, the name "has_vk_binding" with a null value and a blank clause is checked as
     * /profile/bound_to_vk == "true".
     */
    override fun checkCondition(condition: CsatCondition): Boolean {
        val variableName = resolveName(condition.name)
        val variable = compositeVariableParser.parse(variableName)
        // An unknown variable counts as an unmet condition instead of raising an error.
        if (variable == null) {
            log.d("Parsers with name=$variableName not found")
            return false
        }

        val value = condition.value?.takeIf(String::isNotBlank) ?: "true"
        val clause = condition.clause?.takeIf(String::isNotBlank) ?: "=="

        log.d("Check survey condition with name=$variableName, value=$value, clause=$clause")

        return try {
            // A null result from the visitor is treated as false.
            variable.acceptVisitor(
                PlateConditionResolver(
                    value,
                    Condition.mapClause(clause)
                )
            ) ?: false
        } catch (e: VariableFormatException) {
            log.e("Unable to resolve condition", e)
            false
        }
    }

    companion object {
        private val log = Log.getLog(MailSurveyConditionManager::class.java.simpleName)
    }

}
