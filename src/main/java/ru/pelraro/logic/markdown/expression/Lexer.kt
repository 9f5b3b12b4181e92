/*
 * Splits an expression string into tokens one at a time as nextToken is called. position and
 * currentChar move together through advance, with currentChar null once past the end, and
 * nextToken keeps returning Eof from then on. Literal tokens get their text set after
 * construction, while operators carry fixed text. Anything unrecognised, an unclosed literal or a
 * too-large number ends lexing with VariableFormatException.
 */
package ru.pelraro.logic.markdown.expression

import ru.pelraro.logic.markdown.variable.VariableFormatException

internal class Lexer(private val source: String) {

    /**
     * Starts one before the text so the advance in init lands on the first character.
     */
    private var position: Int = -1
    private var currentChar: Char? = null

    init {
        advance()
    }

    private fun advance(count: Int = 1) {
        position += count
        currentChar = if (position >= source.length) {
            null
        } else {
            source[position]
        }
    }

    private fun peekNext(): Char {
        // Past the end this yields a NUL character, which matches none of the two-character
        // operators.
        return source.getOrElse(position + 1) { '\u0000' }
    }

    fun nextToken(): LexerToken {
        while (currentChar != null && currentChar?.isWhitespace() == true) {
            advance()
        }
        val symbol = currentChar ?: return LexerToken.Eof()
        return when {
            // Skips the dollar sign and the character after it, then collects everything up to the
            // closing brace, so ${name} gives a Var with text name.
            symbol == '$' -> {
                advance(2)
                val sb = StringBuilder()
                while (currentChar != '}' && currentChar != null) {
                    sb.append(currentChar)
                    advance()
                }
                if (currentChar != '}') {
                    throw VariableFormatException("Except '}' at pos $position")
                }
                advance()
                LexerToken.Var().also {
                    it.representation = sb.toString()
                }
            }
            symbol == '\'' -> {
                advance()
                val sb = StringBuilder()
                while (currentChar != '\'' && currentChar != null) {
                    sb.append(currentChar)
                    advance()
                }
                // Reaching the end of input without a closing quote is an error.
                if (currentChar != '\'') {
                    throw VariableFormatException("Except ''' at pos $position")
                }
                advance()
                LexerToken.Str().also {
                    it.representation = sb.toString()
                }
            }
            // Only true and false are accepted as bare words; the error position is where the word
            // started.
            symbol.isLetter() -> {
                val sb = StringBuilder()
                while (currentChar != null && currentChar?.isLetter() == true) {
                    sb.append(currentChar)
                    advance()
                }
                val value = sb.toString()
                if (value in listOf("true", "false")) {
                    LexerToken.Bool().also {
                        it.representation = value
                    }
                } else {
                    throw VariableFormatException("Unknown keyword $value at pos ${position - value.length}")
                }
            }
            // Leading zeros vanish from the text, since 007 is stored as 7. A minus sign is not
            // part of a number and is rejected as an illegal character.
            symbol.isDigit() -> {
                var value = 0
                while (currentChar != null && currentChar?.isDigit() == true) {
                    val digit = currentChar!! - '0'
                    // Checks before multiplying. At 214748364, a final 7 gives (2147483647 - 7) /
                    // 10 = 214748364, which is not greater, so 2147483647 is accepted, while a
                    // final 8 gives 214748363 and throws.
                    if (value > (Int.MAX_VALUE - digit) / 10) {
                        throw VariableFormatException("Number too large at pos $position")
                    }
                    value = value * 10 + digit
                    advance()
                }
                LexerToken.Int().also {
                    it.representation = value.toString()
                }
            }
            currentChar == '>' -> {
                if (peekNext() == '=') {
                    advance(2)
                    LexerToken.GreaterOrEqual()
                } else {
                    advance()
                    LexerToken.Greater()
                }
            }
            currentChar == '<' -> {
                if (peekNext() == '=') {
                    advance(2)
                    LexerToken.LessOrEqual()
                } else {
                    advance()
                    LexerToken.Less()
                }
            }
            // A lone =, !, & or | fails these paired checks and falls to the error branch.
            currentChar == '=' && peekNext() == '=' -> {
                advance(2)
                LexerToken.Equal()
            }
            currentChar == '!' && peekNext() == '=' -> {
                advance(2)
                LexerToken.NotEqual()
            }
            currentChar == '&' && peekNext() == '&' -> {
                advance(2)
                LexerToken.And()
            }
            currentChar == '|' && peekNext() == '|' -> {
                advance(2)
                LexerToken.Or()
            }
            currentChar == '(' -> {
                advance()
                LexerToken.LParen()
            }
            currentChar == ')' -> {
                advance()
                LexerToken.RParen()
            }
            // The tilde becomes a Match token, whose text is the word match.
            currentChar == '~' -> {
                advance()
                LexerToken.Match()
            }
            else -> {
                throw VariableFormatException("Illegal character $currentChar at pos $position")
            }
        }
    }
}
