/*
 * A binary syntax-tree node holding two children and the token that joins them; accept sends
 * visitors to visitNonTerminal. Equality and hash code cover both children and the token, so two
 * separately built subtrees of the same shape compare equal.
 */
package ru.pelraro.logic.markdown.expression


internal class NonTerminal(
    val left: ASTNode,
    val right: ASTNode,
    val token: LexerToken
) : ASTNode {

    override fun <R> accept(visitor: ASTNode.ASTNodeVisitor<R>): R {
        return visitor.visitNonTerminal(this)
    }

    /**
     * Prints only this node's token, never its children.
     */
    override fun toString(): String {
        return token.representation
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NonTerminal) return false

        if (left != other.left) return false
        if (right != other.right) return false
        if (token != other.token) return false

        return true
    }

    override fun hashCode(): Int {
        var result = left.hashCode()
        result = 31 * result + right.hashCode()
        result = 31 * result + token.hashCode()
        return result
    }

}
