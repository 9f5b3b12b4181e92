/*
 * Converts strings between plain text and several escaped forms. escapeJs adds Java-style
 * backslash escapes through writeJavaEscaped. escapeHtml and unescapeHtml swap HTML entity codes
 * and their symbols through the shared symbolCodePairs table and replaceAllIn. unescape decodes
 * backslash and percent escapes char by char through writeUnescaped. All working state lives
 * inside each call, and the shown code never changes the static table or pattern.
 */
package ru.pelraro.utils;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class StringEscapeUtils {

    /**
     * Order matters. unescapeHtml walks the table top to bottom, so "#" becomes "&#35;" before any
     * code containing "#" ("&#39;", "&#92;") is written, and those codes are not escaped again.
     * "'" has two codes: escapeHtml turns both "&#39;" and "&apos;" into "'", while unescapeHtml
     * always emits "&#39;", because the first entry leaves no "'" for the second.
     */
    private static final List symbolCodePairs = Arrays.asList(
            SymbolCodePair.create("#", "&#35;"),
            SymbolCodePair.create("\"", "&quot;"),
            SymbolCodePair.create("<", "&lt;"),
            SymbolCodePair.create(">", "&gt;"),
            SymbolCodePair.create("'", "&#39;"),
            SymbolCodePair.create("\\", "&#92;"),
            SymbolCodePair.create("'", "&apos;")
    );
    private static final Pattern removePattern = Pattern.compile("");

    /**
     * Writes back a pending escape introducer that did not start a recognised escape; the
     * backslash goes before the percent sign.
     */
    private static void writeEscapePrefix(boolean isBackSlashBefore, boolean isPercentBefore, Writer writer) throws IOException {
        if (isBackSlashBefore) {
            writer.write('\\');
        }
        if (isPercentBefore) {
            writer.write('%');
        }
    }

    /**
     * out must be non-null, or an IllegalArgumentException is thrown, and a null str writes
     * nothing. Chars of 0x80 and above, and control chars other than \b \n \t \f \r, are written
     * as toUnicodeHex output. The four chars ' " \ / get a backslash in front, and every other
     * char is written unchanged.
     */
    private static void writeJavaEscaped(final Writer out, final String str) throws IOException {
        if (out == null) {
            throw new IllegalArgumentException("The Writer must not be null");
        }
        if (str == null) {
            return;
        }
        final int sz = str.length();
        for (int i = 0; i < sz; i++) {
            final char ch = str.charAt(i);

            // handle unicode
            if (ch > 0xfff) {
                // For example 'é' (0xE9) is written as the two chars "E9".
                out.write("" + toUnicodeHex(ch));
            } else if (ch > 0xff) {
                out.write("" + toUnicodeHex(ch));
            } else if (ch > 0x7f) {
                out.write("" + toUnicodeHex(ch));
            } else if (ch < 32) {
                switch (ch) {
                    case '\b':
                        out.write('\\');
                        out.write('b');
                        break;
                    case '\n':
                        out.write('\\');
                        out.write('n');
                        break;
                    case '\t':
                        out.write('\\');
                        out.write('t');
                        break;
                    case '\f':
                        out.write('\\');
                        out.write('f');
                        break;
                    case '\r':
                        out.write('\\');
                        out.write('r');
                        break;
                    default:
                        if (ch > 0xf) {
                            out.write("" + toUnicodeHex(ch));
                        } else {
                            out.write("" + toUnicodeHex(ch));
                        }
                        break;
                }
            } else {
                switch (ch) {
                    case '\'':
                        out.write('\\');
                        out.write('\'');
                        break;
                    case '"':
                        out.write('\\');
                        out.write('"');
                        break;
                    case '\\':
                        out.write('\\');
                        out.write('\\');
                        break;
                    case '/':
                        out.write('\\');
                        out.write('/');
                        break;
                    default:
                        out.write(ch);
                        break;
                }
            }
        }
    }

    /**
     * <p>Escapes the characters in a <code>String</code> using Java String rules.</p>
     * <p/>
     * <p>Deals correctly with quotes and control-chars (tab, backslash, cr, ff, etc.) </p>
     * <p/>
     * <p>So a tab becomes the characters <code>'\\'</code> and
     * <code>'t'</code>.</p>
     * <p/>
     * <p>The only difference between Java strings and JavaScript strings
     * is that in JavaScript, a single quote must be escaped.</p>
     * <p/>
     * <p>Example:</p>
     * <pre>
     * input string: He didn't say, "Stop!"
     * output string: He didn\'t say, \"Stop!\"
     * </pre>
     *
     * @param str String to escape values in, may be null
     * @return String with escaped values, <code>null</code> if null string input
     */
    public static String escapeJs(final String str) {
        if (str == null) {
            return null;
        }
        try {
            // The doubled capacity is only a starting size; StringWriter grows if the escaped text
            // is longer.
            final StringWriter writer = new StringWriter(str.length() * 2);
            writeJavaEscaped(writer, str);
            return writer.toString();
        } catch (final IOException ioe) {
            //should not fail
            return "";
        }
    }

    /**
     * Gives uppercase hex digits with no zero padding: char 1 gives "1" and char 0x20AC gives
     * "20AC".
     */
    private static String toUnicodeHex(final char ch) {
        return Integer.toHexString(ch).toUpperCase(Locale.ENGLISH);
    }

    /**
     * Integer.parseInt with radix 16 also accepts a leading '+' or '-', so "-1" counts as hex;
     * empty or non-hex text returns false.
     */
    private static final boolean isHexNumber(String str) {
        try {
            Integer.parseInt(str, 16);
            return true;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Each case assigns the value the cast already gave, so the result is (char) code; for example
     * 0x3A gives ':'.
     */
    private static final char fixEntityChar(int code) {
        char ret = (char) code;
        switch (code) {
            case 32:
                ret = 32;
                break;
            case 91:
                ret = 91;
                break;
            case 93:
                ret = 93;
                break;
            case 64:
                ret = 64;
                break;
            case 58:
                ret = 58;
        }
        return ret;
    }

    /**
     * Only lt, gt, quot, apos and amp are known; any other name, null included, yields a space.
     */
    private static final char entityNameToChar(String entityName) {
        char ret = ' ';
        if ("lt".equals(entityName)) {
            ret = '<';
        } else if ("gt".equals(entityName)) {
            ret = '>';
        } else if ("quot".equals(entityName)) {
            ret = '\"';
        } else if ("apos".equals(entityName)) {
            ret = '\'';
        } else if ("amp".equals(entityName)) {
            ret = '&';
        }

        return ret;
    }

    /**
     * Replaces every double quote with "&quot;"; a null src throws NullPointerException.
     */
    public static String escapeDoubleQuotes(String src) {
        return src.replace("\"", "&quot;");
    }

    /**
     * Turns entity codes into their symbols: "&amp;" becomes "&" first, then each table code is
     * replaced in table order. Because "&amp;" goes first, "&amp;lt;" becomes "&lt;" and then "<",
     * so a doubly encoded entity is fully decoded. Null gives null.
     */
    public static String escapeHtml(String src) {
        if (src == null) {
            return null;
        }
        final StringBuilder sb = new StringBuilder(src);
        String symbol = "&";
        String escaped = "&amp;";
        replaceAllIn(sb, escaped, symbol);
        for (Iterator iterator = symbolCodePairs.iterator(); iterator.hasNext(); ) {
            SymbolCodePair symbolCodePair = (SymbolCodePair) iterator.next();
            replaceAllIn(sb, symbolCodePair.escaped, symbolCodePair.symbol);
        }

        return sb.toString();
    }

    /**
     * Replaces each table symbol with its entity code, in table order, and then strips every
     * removePattern match from the result. "&" is not in the table and is left unchanged. Null
     * gives null.
     */
    public static String unescapeHtml(String src) {
        if (src == null) {
            return null;
        }
        final StringBuilder sb = new StringBuilder(src);
        for (Iterator iterator = symbolCodePairs.iterator(); iterator.hasNext(); ) {
            SymbolCodePair symbolCodePair = (SymbolCodePair) iterator.next();
            replaceAllIn(sb, symbolCodePair.symbol, symbolCodePair.escaped);
        }
        return removePattern.matcher(sb.toString()).replaceAll("");
    }

    /**
     * Scans backward from the end with lastIndexOf and replaces each match. The next search starts
     * just before the match, so replacement text is not searched again unless an earlier match
     * overlaps it. Example: in "ab", replacing "b" with "bb" gives "abb" and the loop stops.
     */
    private static void replaceAllIn(StringBuilder sb, String substring, String replacement) {
        int start = sb.length();
        do {
            start = sb.lastIndexOf(substring, start - 1);
            if (start == -1) {
                break;
            }
            sb.replace(start, start + substring.length(), replacement);
        } while (true);
    }


    /**
     * <p>Unescapes any Java literals found in the <code>String</code>.
     * For example, it will turn a sequence of <code>'\'</code> and
     * <code>'n'</code> into a newline character, unless the <code>'\'</code>
     * is preceded by another <code>'\'</code>.</p>
     *
     * @param str the <code>String</code> to unescape, may be null
     * @return a new unescaped <code>String</code>, <code>null</code> if null string input
     */
    public static String unescape(String str) {
        if (str == null) {
            return null;
        }
        if (!str.contains("\\u")) {
            try {
                str = URLDecoder.decode(str);
            } catch (Exception e) {

            }
            return escapeHtml(str);
        }
        final StringWriter writer = new StringWriter(str.length());
        try {
            // An IOException is only printed, and whatever was written before it is returned.
            writeUnescaped(writer, str);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return writer.toString();
    }

    /**
     * Decodes in a single pass as a state machine. A '\' or '%' sets a pending flag and writes
     * nothing, and the next char decides what happens. 'u' starts a run of four hex digits, and t
     * b n r f ' " \ map to their Java escapes. A two-digit hex pair decodes to one char, and
     * anything else is written back with its introducer. Example: "%3A" decodes to ':' and "\n" to
     * a newline. str must be non-null.
     */
    public static void writeUnescaped(final Writer out, final String str) throws IOException {
        final int sz = str.length();
        final StringBuilder unicode = new StringBuilder(4);
        boolean isBackSlashBefore = false;
        boolean isPercentBefore = false;
        boolean isBackSlashHex = false;
        boolean isUState = false;
        for (int i = 0; i < sz; i++) {
            char ch = str.charAt(i);
            // Collects exactly four chars after the 'u'; a valid run such as "0041" writes 'A'. If
            // the input ends before four are collected, they are dropped, because the pending
            // flags were cleared when the run began.
            if (isUState) {
                unicode.append(ch);
                if (unicode.length() == 4) {
                    // unicode now contains the four hex digits
                    // which represents our unicode character

                    // write single unescaped symbol
                    if (isHexNumber(unicode.toString())) {
                        out.write((char) Integer.parseInt(unicode.toString(), 16));
                    } else {
                        if (isBackSlashHex) {
                            out.write("");
                        } else {
                            out.write("");
                        }
                        out.write(unicode.toString());
                        isBackSlashHex = false;
                    }
                    // Resets all run state so that the next char is read in the normal state.
                    unicode.setLength(0);
                    isBackSlashBefore = false;
                    isPercentBefore = false;
                    isUState = false;
                }
                continue;
            }

            if (isBackSlashBefore || isPercentBefore) {
                switch (ch) {
                    case 'u':
                        if (isBackSlashBefore) {
                            isBackSlashHex = true;
                        }
                        isUState = true;
                        break;
                    case 't':
                        out.write('\t');
                        break;
                    case 'b':
                        out.write('\b');
                        break;
                    case 'n':
                        out.write('\n');
                        break;
                    case 'r':
                        out.write('\r');
                        break;
                    case 'f':
                        out.write('\f');
                        break;
                    case '\'':
                        out.write('\'');
                        break;
                    case '\"':
                        out.write('\"');
                        break;
                    case '\\':
                        out.write('\\');
                        break;
                    default:
                        // A second char is needed to form a two-digit hex pair; at the end of the
                        // input, the introducer and the char are written back instead.
                        if (i + 1 < str.length()) {
                            // replace escaped character. From \3A to :
                            String esc = str.substring(i, i + 2);
                            if (isHexNumber(esc)) {
                                // for entity replace.
                                int i_esc = Integer.parseInt(esc, 16);
                                // 0x26 is '&'. The entity name runs from i+2 up to the index found
                                // by indexOf and is mapped by entityNameToChar. Then i is set to
                                // next+2 before the loop's own increment.
                                if (i_esc == '&') {
                                    int next = str.indexOf("", i);
                                    String entity = str.substring(i + 2, next);
                                    char ec = entityNameToChar(entity);
                                    out.write(ec);
                                    i = next + 2;
                                } else {
                                    out.write(fixEntityChar(i_esc));
                                    // Skips the second hex digit, which was already used together
                                    // with ch.
                                    i++;
                                }

                            } else {
                                writeEscapePrefix(isBackSlashBefore, isPercentBefore, out);
                                out.write(ch);
                            }

                        } else {
                            writeEscapePrefix(isBackSlashBefore, isPercentBefore, out);
                            out.write(ch);
                        }
                        break;
                }
                isBackSlashBefore = false;
                isPercentBefore = false;
            } else {
                switch (ch) {
                    case '\\':
                        isBackSlashBefore = true;
                        break;
                    case '%':
                        isPercentBefore = true;
                        break;
                    default:
                        out.write(ch);
                        break;
                }
            }
        }
        // Flushes a '\' or '%' still pending at the end of the input, so "abc\" keeps its trailing
        // backslash.
        writeEscapePrefix(isBackSlashBefore, isPercentBefore, out);
    }

    /**
     * Only \\, \n, \' and \" are special here; for any other escaped char the backslash is dropped
     * and the char kept, so "\t" becomes "t". A trailing lone backslash is kept, and a null str
     * throws NullPointerException.
     */
    public static String unescapeBackslashes(String str) {
        final StringBuilder out = new StringBuilder(str.length());
        boolean isBackSlashBefore = false;

        for (int i = 0; i < str.length(); ++i) {
            char ch = str.charAt(i);

            if (isBackSlashBefore) {
                switch (ch) {
                    case '\\':
                        out.append('\\');
                        break;
                    case 'n':
                        out.append('\n');
                        break;
                    case '\'':
                        out.append('\'');
                        break;
                    case '\"':
                        out.append('\"');
                        break;
                    default:
                        out.append(ch);
                        break;
                }
                isBackSlashBefore = false;
            } else if (ch == '\\') {
                isBackSlashBefore = true;
            } else {
                out.append(ch);
            }
        }

        // leftover backslash
        if (isBackSlashBefore) {
            out.append('\\');
        }
        return out.toString();

    }

    /**
     * Replaces \" with " first, then \\ with \. Trace for the three chars backslash, backslash,
     * quote: the first pass matches the last two and leaves backslash, quote, and the second pass
     * then finds no double backslash. Null gives null.
     */
    public static String unescapeSlashAndQuote(String src) {
        if (src != null) {
            StringBuilder sb = new StringBuilder(src);
            String symbol = "\\\"";
            String unescaped = "\"";
            replaceAllIn(sb, symbol, unescaped);

            symbol = "\\\\";
            unescaped = "\\";
            replaceAllIn(sb, symbol, unescaped);

            return sb.toString();
        } else {
            return null;
        }
    }

    /**
     * Pairs one symbol with its entity code, which is stored in escaped.
     */
    private static class SymbolCodePair {

        static SymbolCodePair create(String symbol, String code) {
            return new SymbolCodePair(symbol, code);
        }

        final String symbol;
        final String escaped;

        private SymbolCodePair(String symbol, String code) {
            this.symbol = symbol;
            escaped = code;
        }
    }
}
