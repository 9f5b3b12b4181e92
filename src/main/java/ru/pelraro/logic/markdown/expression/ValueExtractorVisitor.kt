/*
 * Reads a leaf's token text; applying it to a NonTerminal throws IllegalStateException, so callers
 * must pass Terminal nodes only.
 */
package ru.pelraro.logic.markdown.expression


internal class ValueExtractorVisitor : ASTNode.ASTNodeVisitor<String> {

    override fun visitNonTerminal(node: NonTerminal): String {
        error("wrong call")
    }

    override fun visitTerminal(node: Terminal): String {
        return node.token.representation
    }

}
