/*
 * Reads a SimpleCharStream one token at a time for the markdown parser, using three states: plain
 * text, quoted text and a variable path. getNextToken picks the variable or text scanner from the
 * current state and stamps each token with its start and end position. A quote toggles between
 * text and quoted text, and '{' saves the current state so that '}' restores it; only one state is
 * saved, so variables do not nest, and a '{' inside a variable becomes part of a word.
 */
package ru.pelraro.logic.markdown;

/**
 * Splits a markdown text into tokens (see MarkdownParserConstants). Quotes switch between plain
 * text and quoted text; a variable runs from "{" to "}" and returns to the text it started in.
 */
public class MarkdownParserTokenManager implements MarkdownParserConstants {

    private static final int STATE_TEXT = 0;
    private static final int STATE_QUOTE = 1;
    private static final int STATE_VARIABLE = 2;

    private SimpleCharStream stream;
    /**
     * The current scanner state, and the state that '}' restores.
     */
    private int state;
    private int stateBeforeVariable;

    public MarkdownParserTokenManager(SimpleCharStream stream) {
        reInit(stream);
    }

    public void reInit(SimpleCharStream stream) {
        this.stream = stream;
        state = STATE_TEXT;
        stateBeforeVariable = STATE_TEXT;
    }

    /**
     * Positions are read before and after the scan, so the end column is one past the last
     * character: "ab" starting at column 1 ends at column 3. At the end of input it returns EOF
     * with an empty image, and keeps doing so on later calls.
     */
    public Token getNextToken() {
        int line = stream.getLine();
        int column = stream.getColumn();
        Token token;
        if (stream.atEnd()) {
            token = new Token(EOF, "");
        } else if (state == STATE_VARIABLE) {
            token = nextVariableToken();
        } else {
            token = nextTextToken();
        }
        token.beginLine = line;
        token.beginColumn = column;
        token.endLine = stream.getLine();
        token.endColumn = stream.getColumn();
        return token;
    }

    /**
     * Inside a variable only '/' and '}' stand alone; anything else up to '/', '}', whitespace or
     * the end is one WORD. Whitespace there gives an empty word and a TokenMgrError, so "{a b}"
     * fails at the space.
     */
    private Token nextVariableToken() {
        int c = stream.peek(0);
        if (c == '/') {
            return single(SLASH);
        }
        if (c == '}') {
            state = stateBeforeVariable;
            return single(VARIABLE_END);
        }
        StringBuilder word = new StringBuilder();
        while (!stream.atEnd() && stream.peek(0) != '/' && stream.peek(0) != '}'
                && !Character.isWhitespace(stream.peek(0))) {
            word.append(stream.readChar());
        }
        if (word.length() == 0) {
            throw new TokenMgrError("Lexical error at line " + stream.getLine() + ", column "
                    + stream.getColumn() + ": unexpected '" + (char) c + "' in a variable");
        }
        return new Token(WORD, word.toString());
    }

    /**
     * Order matters: '*', '"' and '{' are checked before the underline and quoted-url cases, so
     * they act the same in text and in quotes, and "**" wins over "*". For example "**a*" gives
     * BOLD, WORD "a", ITALIC.
     */
    private Token nextTextToken() {
        int c = stream.peek(0);
        if (c == '*') {
            if (stream.peek(1) == '*') {
                return pair(BOLD);
            }
            return single(ITALIC);
        }
        if (c == '"') {
            state = state == STATE_QUOTE ? STATE_TEXT : STATE_QUOTE;
            return single(QUOTE);
        }
        if (c == '{') {
            stateBeforeVariable = state;
            state = STATE_VARIABLE;
            return single(VARIABLE_START);
        }
        // Underline pairs count only outside quotes; a single '_', or "__" inside quotes, falls
        // through to one-character CHAR tokens.
        if (state == STATE_TEXT && c == '_' && stream.peek(1) == '_') {
            return pair(UNDERLINE);
        }
        if (state == STATE_QUOTE) {
            if (c == ':') {
                return single(COLON);
            }
            if (c == '.') {
                return single(DOT);
            }
            if (c == '/') {
                return single(SLASH);
            }
        }
        // Whitespace, a stray '}' and '_' are single CHARs; isWordChar rejects each of them too,
        // so the word loop below always reads at least one character.
        if (Character.isWhitespace(c) || c == '}' || c == '_') {
            return single(CHAR);
        }
        StringBuilder word = new StringBuilder();
        while (!stream.atEnd() && isWordChar(stream.peek(0))) {
            word.append(stream.readChar());
        }
        return new Token(WORD, word.toString());
    }

    /**
     * Must reject every character that nextTextToken handles on its own, so that a word stops
     * before it; in quotes ':', '.' and '/' also end a word, so "a.b" there gives WORD, DOT, WORD.
     */
    private boolean isWordChar(int c) {
        if (c == '*' || c == '"' || c == '{' || c == '}' || c == '_' || Character.isWhitespace(c)) {
            return false;
        }
        return state != STATE_QUOTE || (c != ':' && c != '.' && c != '/');
    }

    private Token single(int kind) {
        return new Token(kind, String.valueOf(stream.readChar()));
    }

    /**
     * Consumes two characters; callers check both with peek first.
     */
    private Token pair(int kind) {
        String image = String.valueOf(stream.readChar()) + stream.readChar();
        return new Token(kind, image);
    }
}
