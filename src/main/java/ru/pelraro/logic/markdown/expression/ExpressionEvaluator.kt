/*
 * Evaluates a parsed expression tree to a boolean, delegating every comparison to the supplied
 * ConditionResolver.
 */
package ru.pelraro.logic.markdown.expression

internal class ExpressionEvaluator(
    private val conditionResolver: ConditionResolver
) {

    fun evaluate(rootNode: ASTNode): Boolean {
        return rootNode.accept(ExpressionVisitor(conditionResolver))
    }

    interface ConditionResolver {
        fun resolve(v1: String, clause: String, v2: String): Boolean
    }
}
