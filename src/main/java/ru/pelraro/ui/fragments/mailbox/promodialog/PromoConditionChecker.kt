/*
 * Decides whether every condition in a list holds. Each condition's variable is offered to the
 * parsers in order, and the first non-null result is evaluated by a PlateConditionResolver built
 * from the condition's value and clause. A variable that no parser recognises makes its condition
 * false.
 */
package ru.pelraro.ui.fragments.mailbox.promodialog

import ru.pelraro.logic.markdown.Condition
import ru.pelraro.logic.markdown.variable.Variable
import ru.pelraro.ui.fragments.adapter.PlateConditionResolver

class PromoConditionChecker(mailView: DialogPromoManager.MailView) {

    private val parsers = arrayOf(MerchantVariableParser(mailView))

    private fun findVariable(condition: Condition) : Variable? {
        parsers.forEach {
            val parsed = it.parse(condition.variable)
            if (parsed != null) {
                return parsed
            }
        }
        return null
    }

    private fun checkCondition(condition: Condition) : Boolean {
        val variable = findVariable(condition) ?: return false
        return variable.acceptVisitor(PlateConditionResolver(condition.value, condition.clause))
    }

    /**
     * An empty list yields true, because `all` has nothing to reject.
     */
    fun checkConditions(conditions: List<Condition>) = conditions.all { checkCondition(it) }

}
