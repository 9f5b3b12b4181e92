package ru.pelraro.utils;

import java.net.URI;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import org.apache.http.Consts;
import org.apache.http.NameValuePair;
import org.apache.http.annotation.Immutable;
import org.apache.http.message.BasicNameValuePair;

/**
 * This class handles the decoding of x-www-form-urlencoded form
 * entity.
 */
@Immutable
public class URLEncodedUtils {

    private static final char[] SEPARATORS = new char[]{'&', ';'};
    private static final String SEPARATOR_PATTERN = "[" + new String(SEPARATORS) + "]";

    /**
     * Unreserved characters, i.e. alphanumeric, plus: {@code _ - ! . ~ ' ( ) *}
     */
    private static final BitSet alphanumeric;
    private static final BitSet punctuation;
    private static final BitSet userInfoChars;
    private static final BitSet pathChars;
    private static final BitSet queryChars;
    private static final BitSet reservedChars;
    private static final BitSet urlSafeChars;

    static {
        alphanumeric = new BitSet(256);
        punctuation = new BitSet(256);
        userInfoChars = new BitSet(256);
        pathChars = new BitSet(256);
        queryChars = new BitSet(256);
        reservedChars = new BitSet(256);
        urlSafeChars = new BitSet(256);
    }

    static {
        for (int i = 'a'; i <= 'z'; i++) {
            alphanumeric.set(i);
        }
        for (int i = 'A'; i <= 'Z'; i++) {
            alphanumeric.set(i);
        }
        for (int i = '0'; i <= '9'; i++) {
            alphanumeric.set(i);
        }
        alphanumeric.set('_');
        alphanumeric.set('-');
        alphanumeric.set('.');
        alphanumeric.set('*');
        urlSafeChars.or(alphanumeric);


        alphanumeric.set('!');
        alphanumeric.set('~');
        alphanumeric.set('\'');
        alphanumeric.set('(');
        alphanumeric.set(')');


        punctuation.set(',');
        punctuation.set(';');
        punctuation.set(':');
        punctuation.set('$');
        punctuation.set('&');
        punctuation.set('+');
        punctuation.set('=');


// Static initializer for userinfo
        userInfoChars.or(alphanumeric);
        userInfoChars.or(punctuation);

// Static initializer for pchar
        pathChars.or(alphanumeric);
        pathChars.set('/');
        pathChars.set(';');
        pathChars.set(':');
        pathChars.set('@');
        pathChars.set('&');
        pathChars.set('=');
        pathChars.set('+');
        pathChars.set('$');
        pathChars.set(',');


        reservedChars.set(';');
        reservedChars.set('/');
        reservedChars.set('?');
        reservedChars.set(':');
        reservedChars.set('@');
        reservedChars.set('&');
        reservedChars.set('=');
        reservedChars.set('+');
        reservedChars.set('$');
        reservedChars.set(',');
        reservedChars.set('[');
        reservedChars.set(']');


        queryChars.or(reservedChars);
        queryChars.or(alphanumeric);
    }

    /**
     * Decodes a URL encoded component with the named charset, UTF-8 if none is given.
     */
    private static String decodeComponent(final String s, String encoding) {
        if (s == null) {
            return null;
        }
        return urlDecode(s,
                encoding != null ? Charset.forName(encoding) : Consts.UTF_8, true);
    }

    public static List<NameValuePair> parse(final String s, String encoding) {
        if (s == null || s.length() <= 0) {
            return Collections.emptyList();
        }
        final List<NameValuePair> result = new ArrayList<NameValuePair>();
        parseInto(result, new Scanner(s), SEPARATOR_PATTERN, encoding);
        return result;
    }

    /**
     * Returns a list of {@link NameValuePair NameValuePairs} as built from the
     * URI's query portion.
     * <p>
     * Note that the value returned by {@link URI#getQuery} is URL decoded and
     * should not be treated by this method.
     * </p>
     *
     * @param uri
     *            URI to parse
     * @param encoding
     *            The name of a supported {@link java.nio.charset.Charset
     *            charset}.
     * @return a list of {@link NameValuePair} as built from the URI's query
     *         portion.
     */
    public static List<NameValuePair> parseUri(final URI uri, final String encoding) {
        return parse(uri.getRawQuery(), encoding);
    }

    /**
     * Parses a list of {@link NameValuePair} values.
     * <p>
     * Parameter-value pairs are separated by the specified parameter
     * separator pattern. Parameter and values are separated by {@code =}.
     * Both parameters and values are trimmed for white spaces.
     * </p>
     *
     * @param parameters
     *            List to take the name/value pairs.
     * @param scanner
     *            Input that contains the parameters to parse.
     * @param parameterSeparatorPattern
     *            Parameters separator pattern.
     * @param encoding
     *            The name of a supported {@link java.nio.charset.Charset
     *            charset}.
     */
    public static void parseInto(
            final List<NameValuePair> parameters,
            final Scanner scanner,
            final String parameterSeparatorPattern,
            final String encoding) {
        scanner.useDelimiter(parameterSeparatorPattern);
        while (scanner.hasNext()) {
            final String name;
            final String value;
            final String token = scanner.next();
            final int i = token.indexOf("=");
            if (i != -1) {
                name = decodeComponent(token.substring(0, i).trim(), encoding);
                value = decodeComponent(token.substring(i + 1).trim(), encoding);
            } else {
                name = decodeComponent(token.trim(), encoding);
                value = null;
            }
            parameters.add(new BasicNameValuePair(name, value));
        }
    }

    private static String urlDecode(
            final String content, final Charset charset, final boolean plusAsBlank) {
        if (content == null) {
            return null;
        }
        final ByteBuffer bb = ByteBuffer.allocate(content.length());
        final CharBuffer cb = CharBuffer.wrap(content);
        while (cb.hasRemaining()) {
            final char c = cb.get();
            if (c == '%' && cb.remaining() >= 2) {
                final char uc = cb.get();
                final char lc = cb.get();
                final int u = Character.digit(uc, 16);
                final int l = Character.digit(lc, 16);
                if (u != -1 && l != -1) {
                    bb.put((byte) ((u << 4) + l));
                } else {
                    bb.put((byte) '%');
                    bb.put((byte) uc);
                    bb.put((byte) lc);
                }
            } else if (plusAsBlank && c == '+') {
                bb.put((byte) ' ');
            } else {
                bb.put((byte) c);
            }
        }
        ((Buffer) bb).flip();
        return charset.decode(bb).toString();
    }
}
