/*
 * Token types for the expression lexer, grouped by the Variable, ClauseExp and BooleanExp
 * interfaces so the parser can handle operands, comparisons and boolean operators as groups.
 */
package ru.pelraro.logic.markdown.expression

/**
 * Operand tokens start with empty text that the lexer fills in, so representation stays mutable.
 */
internal sealed class LexerToken(var representation: String) {
    class Var : LexerToken(""), Variable

    class Str : LexerToken(""), Variable

    class Bool : LexerToken(""), Variable

    class Int : LexerToken(""), Variable

    class GreaterOrEqual : LexerToken(">="), ClauseExp

    class LessOrEqual : LexerToken("<="), ClauseExp

    class Greater : LexerToken(">"), ClauseExp

    class Less : LexerToken("<"), ClauseExp

    class Equal : LexerToken("=="), ClauseExp

    class NotEqual : LexerToken("!="), ClauseExp

    class Match : LexerToken("match"), ClauseExp

    class And : LexerToken("&&"), BooleanExp

    class Or : LexerToken("||"), BooleanExp

    class LParen : LexerToken("(")

    class RParen : LexerToken(")")

    class Eof : LexerToken("")

}
