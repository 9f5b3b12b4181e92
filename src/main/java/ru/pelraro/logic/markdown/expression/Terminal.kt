/*
 * A leaf of the syntax tree wrapping a single token; accept dispatches to visitTerminal, and
 * equality and hash code rest on that token alone, just as NonTerminal includes its token.
 */
package ru.pelraro.logic.markdown.expression


internal class Terminal(
    val token: LexerToken
) : ASTNode {

    override fun <R> accept(visitor: ASTNode.ASTNodeVisitor<R>): R {
        return visitor.visitTerminal(this)
    }

    override fun toString(): String {
        return token.representation
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Terminal) return false

        if (token != other.token) return false

        return true
    }

    override fun hashCode(): Int {
        return token.hashCode()
    }
}
