/*
 * Reads the whole Reader into memory up front, then serves characters by index with lookahead and
 * line and column tracking for the token manager; a read failure becomes a TokenMgrError.
 */
package ru.pelraro.logic.markdown;

import java.io.IOException;
import java.io.Reader;

/**
 * The characters of a markdown text with their line and column.
 */
public class SimpleCharStream {

    private String text = "";
    private int position;
    private int line;
    private int column;

    public SimpleCharStream(Reader stream, int startLine, int startColumn) {
        reInit(stream, startLine, startColumn);
    }

    public void reInit(Reader stream, int startLine, int startColumn) {
        StringBuilder builder = new StringBuilder();
        char[] buffer = new char[1024];
        try {
            int read;
            while ((read = stream.read(buffer)) != -1) {
                builder.append(buffer, 0, read);
            }
        } catch (IOException e) {
            throw new TokenMgrError("Unable to read the text: " + e.getMessage());
        }
        text = builder.toString();
        position = 0;
        line = startLine;
        column = startColumn;
    }

    public boolean atEnd() {
        return position >= text.length();
    }

    /** The character count characters ahead, or -1 past the end. */
    public int peek(int ahead) {
        int index = position + ahead;
        // Returns -1 past the end, so callers can compare it with characters without checking
        // atEnd first.
        return index < text.length() ? text.charAt(index) : -1;
    }

    public char readChar() {
        char c = text.charAt(position++);
        if (c == '\n') {
            line++;
            column = 1;
        } else {
            column++;
        }
        return c;
    }

    public int getLine() {
        return line;
    }

    public int getColumn() {
        return column;
    }
}
