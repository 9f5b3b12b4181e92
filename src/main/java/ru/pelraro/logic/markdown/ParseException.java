/*
 * Carries the token reached when parsing failed, the token sequences that would have been valid
 * after it and their printable images, and builds a readable message from them.
 */
package ru.pelraro.logic.markdown;

/**
 * Thrown by MarkdownParser when the text does not follow the markdown grammar.
 */
public class ParseException extends Exception {

    public Token currentToken;
    public int[][] expectedTokenSequences;
    public String[] tokenImage;

    public ParseException(Token currentToken, int[][] expectedTokenSequences, String[] tokenImage) {
        super(message(currentToken, expectedTokenSequences, tokenImage));
        this.currentToken = currentToken;
        this.expectedTokenSequences = expectedTokenSequences;
        this.tokenImage = tokenImage;
    }

    public ParseException() {
        super();
    }

    public ParseException(String message) {
        super(message);
    }

    /**
     * Lists each expected sequence's images followed by "...", then reports the token after
     * currentToken: EOF shows as tokenImage[0], and a missing next token uses currentToken's end
     * position. Expected sequences {{1},{10}} print as <WORD> ... "**" ... and so on. currentToken
     * is dereferenced, so it must not be null.
     */
    private static String message(Token currentToken, int[][] expectedTokenSequences, String[] tokenImage) {
        StringBuilder expected = new StringBuilder();
        for (int[] sequence : expectedTokenSequences) {
            for (int kind : sequence) {
                expected.append(tokenImage[kind]).append(' ');
            }
            expected.append("... ");
        }
        Token next = currentToken.next;
        String found = next == null ? "<EOF>" : next.kind == 0 ? tokenImage[0] : next.image;
        int line = next == null ? currentToken.endLine : next.beginLine;
        int column = next == null ? currentToken.endColumn : next.beginColumn;
        return "Encountered \"" + found + "\" at line " + line + ", column " + column
                + ". Was expecting one of: " + expected.toString().trim();
    }
}
