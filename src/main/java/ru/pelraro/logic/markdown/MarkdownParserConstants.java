package ru.pelraro.logic.markdown;

/**
 * Token kinds of the markdown of plate texts:
 * <pre>
 *   **bold**   *italic*   __underlined__   "quoted url"   {/variable/path}
 * </pre>
 * Outside quotes, words are WORD and every other character is CHAR. Inside quotes, COLON, DOT
 * and SLASH stand on their own, so that a quoted url keeps its parts.
 */
public interface MarkdownParserConstants {
    int EOF = 0;
    int WORD = 1;
    int QUOTE = 2;
    int UNDERLINE = 3;
    int VARIABLE_START = 4;
    int COLON = 5;
    int VARIABLE_END = 6;
    int CHAR = 7;
    int DOT = 8;
    int SLASH = 9;
    int BOLD = 10;
    int ITALIC = 11;

    String[] tokenImage = {
            "<EOF>", "<WORD>", "\"\\\"\"", "\"__\"", "\"{\"", "\":\"", "\"}\"", "<CHAR>", "\".\"", "\"/\"",
            "\"**\"", "\"*\""
    };
}
