/*
 * Evaluates an expression tree to a boolean: literals directly, comparisons through the
 * ConditionResolver, && and || by combining subtrees.
 */
package ru.pelraro.logic.markdown.expression

import ru.pelraro.logic.markdown.variable.VariableFormatException

internal class ExpressionVisitor(private val conditionResolver: ExpressionEvaluator.ConditionResolver) : ASTNode.ASTNodeVisitor<Boolean> {

    override fun visitTerminal(node: Terminal): Boolean {
        // A bare true or false literal is its own value; any other bare operand is true when its
        // text is not empty.
        if (node.token is LexerToken.Bool) return node.token.representation.toBoolean()
        return node.token.representation.isNotEmpty()
    }

    override fun visitNonTerminal(node: NonTerminal): Boolean {
        return when (node.token) {
            is ClauseExp -> {
                // A comparison needs a bare operand on each side, so a chained one like ${x} > 1 >
                // 2, which parses with a comparison on its left, throws here.
                if (node.left is Terminal && node.right is Terminal) {
                    val left = node.left.accept(ValueExtractorVisitor()) as String
                    val right = node.right.accept(ValueExtractorVisitor()) as String
                    // The operator's own text is passed, so a ~ match arrives as "match".
                    conditionResolver.resolve(left, node.token.representation, right)
                } else throw VariableFormatException("nodes must be terminal in clauses ${node.token}")
            }
            is LexerToken.Or -> {
                // Kotlin's || and && short-circuit, so the right subtree, and any resolver call in
                // it, is skipped once the left side decides.
                node.left.accept(this) || node.right.accept(this)
            }
            is LexerToken.And -> {
                node.left.accept(this) && node.right.accept(this)
            }
            else -> throw VariableFormatException("wrong type ${node.token}")
        }
    }
}
