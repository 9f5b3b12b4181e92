/*
 * Turns the Lexer's token stream into an expression tree by recursive descent, reading one token
 * ahead in currentToken. Comparison operators bind tighter than && and ||. Because && and || share
 * one level, both chain left to right, so a || b && c becomes (a || b) && c.
 */
package ru.pelraro.logic.markdown.expression

internal class ExpressionParser(private val lexer: Lexer) {
    /**
     * Reading the first token here means a lexer error in the leading token surfaces from the
     * constructor.
     */
    private var currentToken: LexerToken = lexer.nextToken()

    private fun consume(expected: LexerToken) {
        // Only the token class is compared, so a freshly built LParen or RParen matches the
        // current one.
        if (currentToken::class == expected::class) {
            currentToken = lexer.nextToken()
        } else {
            throw IllegalArgumentException("wrong token ${expected::class}")
        }
    }

    fun parse(): ASTNode {
        return parseBooleanExpression()
    }

    // <boolean_expression> ::= <clause> <boolean_operation>*
    private fun parseBooleanExpression(): ASTNode {
        var node = parseClause()
        while (currentToken is BooleanExp) {
            val token = currentToken
            consume(token)
            node = NonTerminal(node, parseClause(), token)
        }
        return node
    }

    // <element> ::= <factor> <operation>*
    private fun parseClause(): ASTNode {
        var node = parseFactor()
        while (currentToken is ClauseExp) {
            val token = currentToken
            consume(token)
            node = NonTerminal(node, parseFactor(), token)
        }
        return node
    }

    // <factor> ::= <variable> | <value> | "(" <boolean_expression> ")"
    private fun parseFactor(): ASTNode {
        val token = currentToken
        return when (token) {
            is Variable -> {
                val terminal = Terminal(currentToken)
                consume(currentToken)
                terminal
            }
            is LexerToken.LParen -> {
                consume(LexerToken.LParen())
                val node = parseBooleanExpression()
                consume(LexerToken.RParen())
                node
            }
            else -> throw IllegalStateException("wrong type $currentToken")
        }
    }
}
