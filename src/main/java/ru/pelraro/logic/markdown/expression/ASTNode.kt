/*
 * Expression tree nodes accept a visitor that handles terminal and non-terminal nodes separately.
 */
package ru.pelraro.logic.markdown.expression

internal interface ASTNode {
    fun <T> accept(visitor: ASTNodeVisitor<T>): T

    interface ASTNodeVisitor<T> {
        fun visitTerminal(node: Terminal): T
        fun visitNonTerminal(node: NonTerminal): T
    }
}
